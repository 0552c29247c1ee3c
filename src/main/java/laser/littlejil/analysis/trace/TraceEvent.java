package laser.littlejil.analysis.trace;

/**
 * An event known by its description, as read from a trace file.
 *
 */
public class TraceEvent implements ITraceEvent {
	private String description_;

	public TraceEvent(String description) {
		description_ = description;
	}

	public String getDescription() {
		return description_;
	}

	@Override
	public String toString() {
		return description_;
	}
}
