/*
 * ActionMap subclass with one static slot, shared by every instance, for a current map.
 */
package ixdavo.swing.tools;

import javax.swing.ActionMap;

public class IxdavoActionMap extends ActionMap
{
    protected static IxdavoActionMap currentActionMap = null;

}
