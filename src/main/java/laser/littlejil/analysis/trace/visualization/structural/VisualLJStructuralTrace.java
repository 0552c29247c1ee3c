package laser.littlejil.analysis.trace.visualization.structural;

import laser.littlejil.analysis.trace.structural.LJStructuralTrace;

/**
 * Used for visualized structural trace
 *
 */
public class VisualLJStructuralTrace extends LJStructuralTrace {

	private int expandLevel_;
	
	public VisualLJStructuralTrace() {
		super();
		// Replaces the factory so that every scope and node built by deriveFrom is a Visual type.
		// The viewer's casts depend on this, so deriveFrom must run after construction.
		factory_ = new VisualTreeNodeFactory();
	}
	
	//Expand to the specified level
	public void expandToLevel(int level) {
		// The level is kept so the viewer can expand its widget to the same depth.
		expandLevel_ = level;
		getRootScope().expandToLevel(expandLevel_);
	}
	
	public int getExpandLevel() {
		return expandLevel_;
	}
	
	//get the root scope as a visualized trac scope instead of trace scope
	@Override
	public VisualTraceScope getRootScope() {
		return (VisualTraceScope)super.getRootScope();
	}
}
