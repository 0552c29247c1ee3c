package laser.littlejil.analysis.trace;

import java.util.ArrayList;

/**
 * The events of a step state change, or of all the changes in a scope, in trace order.
 *
 */
public class TraceEventList extends ArrayList<ITraceEvent> {
	private static final long serialVersionUID = 1L;
}
