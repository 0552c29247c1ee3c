package laser.littlejil.analysis.trace;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.StepInstance;

/**
 * A simple trace: the unrolled program and the sequence of step state changes that an execution of it went
 * through, read from a .trace file. Each line of the file is a record:
 * <pre>
 * root &lt;uid&gt; &lt;kind&gt; &lt;name&gt;
 * prerequisite|substep|postrequisite|handler &lt;uid&gt; &lt;parent-uid&gt; &lt;kind&gt; &lt;name&gt;
 * &lt;uid&gt; &lt;state&gt; [| &lt;event description&gt;]...
 * </pre>
 * Blank lines and lines starting with # are skipped.
 */
public class LJSimpleTrace {
	private ILJUnrolledProgram ljProgram_;
	private List<LJTraceNode> nodes_;
	/**
	 * Step instances read so far, by uid
	 */
	private Map<String, StepInstance> steps_;

	/**
	 * Read the trace from a file
	 * 
	 * @throws IOException if the file cannot be read, or with a message starting "line N:" for a bad line
	 */
	public void load(String path) throws IOException {
		ljProgram_ = null;
		nodes_ = new ArrayList<LJTraceNode>();
		steps_ = new HashMap<String, StepInstance>();
		List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			try {
				readLine(line);
			} catch (IllegalArgumentException e) {
				throw new IOException("line " + (i + 1) + ": " + e.getMessage());
			}
		}
		if (ljProgram_ == null)
			throw new IOException("line " + (lines.size() + 1) + ": no root step");
	}

	private void readLine(String line) {
		String keyword = line.split("\\s+", 2)[0];
		ChildStepType childType = null;
		for (ChildStepType t : ChildStepType.values()) {
			if (t.name().equalsIgnoreCase(keyword))
				childType = t;
		}
		boolean root = keyword.equals("root");
		if (root || childType != null) {
			if ((ljProgram_ == null) != root)
				throw new IllegalArgumentException("the root step must be declared first, and once");
			int count = root ? 4 : 5;
			String[] f = line.split("\\s+", count);
			if (f.length < count)
				throw new IllegalArgumentException("missing field");
			StepInstance step = new StepInstance(f[1], parse(StepKind.class, f[count - 2]), f[count - 1], childType);
			if (root)
				ljProgram_ = new LJUnrolledProgram(step);
			else
				getStep(f[2]).addChild(step);
			steps_.put(f[1], step);
		} else {
			String[] parts = line.split("\\|");
			String[] f = parts[0].trim().split("\\s+");
			if (f.length < 2)
				throw new IllegalArgumentException("missing field");
			TraceEventList events = new TraceEventList();
			for (int i = 1; i < parts.length; i++)
				events.add(new TraceEvent(parts[i].trim()));
			nodes_.add(new LJTraceNode(nodes_.size(), getStep(f[0]), parse(StepStateKind.class, f[1]), events));
		}
	}

	private StepInstance getStep(String uid) {
		StepInstance step = steps_.get(uid);
		if (step == null)
			throw new IllegalArgumentException("unknown keyword or step uid " + uid);
		return step;
	}

	private static <E extends Enum<E>> E parse(Class<E> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("unknown " + type.getSimpleName() + " " + name);
		}
	}

	public ILJUnrolledProgram getLjProgram() {
		return ljProgram_;
	}

	/**
	 * @return the step state changes in the order they happened
	 */
	public List<LJTraceNode> getNodes() {
		return nodes_;
	}
}
