package laser.littlejil.analysis.trace.visualization.structural;

import laser.littlejil.analysis.trace.structural.LJStructuralTrace;

/**
 * Used for visualized structural trace
 *
 */
public class VisualLJStructuralTrace extends LJStructuralTrace {

	private int enpandLevel_;
	
	public VisualLJStructuralTrace() {
		super();
		factory_ = new VisualTreeNodeFactory();
	}
	
	//Expand to the specified level
	public void expandToLevel(int level) {
		enpandLevel_ = level;
		getRootScope().expandToLevel(enpandLevel_);
	}
	
	public int getEnpandLevel() {
		return enpandLevel_;
	}
	
	//get the root scope as a visualized trac scope instead of trace scope
	@Override
	public VisualTraceScope getRootScope() {
		return (VisualTraceScope)super.getRootScope();
	}
}
