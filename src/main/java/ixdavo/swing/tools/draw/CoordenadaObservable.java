package ixdavo.swing.tools.draw;

import java.util.Observable;

/**
 * Point of a shape that observers watch; each change passes the owner shape to them, so one
 * observer can tell which of the shapes it watches has moved.
 */
public class CoordenadaObservable extends Observable
{
	/**
	 * A null owner is passed to observers as null.
	 */
	private Object owner = null;

	private int x = 0;

	private int y = 0;

	public CoordenadaObservable(Object owner, int x, int y)
	{
		super();
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	/**
	 * Observers are notified on every call, even when the point is the same.
	 */
	public void setCoordenada(int x, int y)
	{
		this.x = x;
		this.y = y;
		// Without setChanged, notifyObservers does nothing.
		setChanged();
		// Observers receive the owner shape, not the point or its coordinates.
		notifyObservers(owner);
	}
}
