package laser.littlejil.analysis.trace.visualization.structural;

/**
 * A structural trace node that the structured textual viewer can show or hide.
 *
 */
public interface IVisualTreeNode {
	/**
	 * Is true while the node should be shown in the structured textual viewer.
	 */
	boolean isVisible();

	/**
	 * On a scope, nodes with trace events stay visible after hiding.
	 */
	void setVisible(boolean visible);
}
