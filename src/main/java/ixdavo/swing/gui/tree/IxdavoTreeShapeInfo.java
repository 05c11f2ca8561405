/*
 * Tree user data for one shape, holding the shape and the rule data it belongs to, so a selected
 * shape leaf can be traced back to its rule.
 */
package ixdavo.swing.gui.tree;

import ixdavo.swing.gui.draw.IxdavoShapeMain;
import ixdavo.swing.tools.tree.IxdavoTreeUserInfo;

public final class IxdavoTreeShapeInfo extends IxdavoTreeUserInfo
{
	private IxdavoShapeMain shape = null;

	private IxdavoTreeRuleInfo parentRuleInfo = null;

	public IxdavoTreeShapeInfo(IxdavoTreeRuleInfo parentRuleInfo,
							   IxdavoShapeMain shape)
	{
		// shape must be non-null; its label and tooltip are read once here, and setShape later
		// replaces only the reference without recomputing them.
		super(shape.getLabel(), shape.getToolTipText());
		setParentRuleInfo(parentRuleInfo);
		setShape(shape);
	}

	public void setShape(IxdavoShapeMain newShape)
	{
		this.shape = newShape;
	}

	public IxdavoShapeMain getShape()
	{
		return shape;
	}

	public void setParentRuleInfo(IxdavoTreeRuleInfo newParentRuleInfo)
	{
		this.parentRuleInfo = newParentRuleInfo;
	}

	public IxdavoTreeRuleInfo getParentRuleInfo()
	{
		return parentRuleInfo;
	}
}
