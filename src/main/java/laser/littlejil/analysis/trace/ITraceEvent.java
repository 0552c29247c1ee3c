package laser.littlejil.analysis.trace;

/**
 * An event recorded with a step state change.
 *
 */
public interface ITraceEvent {
	String getDescription();
}
