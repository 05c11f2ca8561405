/*
 * Set of strings backed by a Hashtable, whose keys are the members and whose values are empty
 * strings. add ignores duplicates, union adds each element of another set, and disjuntos compares
 * every pair of elements.
 */
package ixdavo.metac;

import java.util.Enumeration;
import java.util.Hashtable;

public class Conjunto {
	private Hashtable datos;

	public Conjunto() {
		datos = new Hashtable(1,1.0f);
	}

	public void add(String s) {
		if (!datos.containsKey(s))
			datos.put(s, "");
	}

	public boolean contain(String s) {
		return datos.containsKey(s);
	}

	public boolean disjuntos(Conjunto c) {
	  String elemento1;
	  String elemento2;
	  
		for (Enumeration e = elements();e.hasMoreElements();) {
			elemento1 = (String)e.nextElement();
			for (Enumeration e2 = c.elements();e2.hasMoreElements();) {
				elemento2 = (String)e2.nextElement();
				// A shared "epsilon" does not count as overlap, so {a, epsilon} and {epsilon, b}
				// are disjoint.
				if (elemento1.compareTo(elemento2)==0 && elemento1.compareTo("epsilon")!=0) return false;
			}
		}
		return true;
	}

	public Enumeration elements() {
		return datos.keys();
	}

	public void remove(String s) {
		if (datos.containsKey(s)) datos.remove(s);
	}

	public int size() {
		return datos.size();
	}

	public void union(Conjunto c) {
	  String p;
	  
		for (Enumeration e = c.elements();e.hasMoreElements();) {
			p = (String)e.nextElement();
			add(p);
		}
	}

}
