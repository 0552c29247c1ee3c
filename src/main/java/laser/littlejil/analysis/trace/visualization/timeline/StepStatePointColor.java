/*
 * Maps each step state kind to an SWT system color used when drawing state points. The map is
 * built on the first getColor call, which needs a current Display on the calling thread. A kind
 * not in the map yields null.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.StepStateKind;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class StepStatePointColor 
{
	/**
	 * Null until the first lookup, then filled once and reused by every later call.
	 */
	private static Map<StepStateKind, Color> colorMap_;
	
	private static void initColorMap()
	{
		colorMap_ = new HashMap<StepStateKind, Color>();
		colorMap_.put(StepStateKind.POSTED, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		colorMap_.put(StepStateKind.STARTED, Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		colorMap_.put(StepStateKind.RETRACTED, Display.getCurrent().getSystemColor(SWT.COLOR_MAGENTA));
		colorMap_.put(StepStateKind.COMPLETED, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN));
		colorMap_.put(StepStateKind.TERMINATED, Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		colorMap_.put(StepStateKind.OPTEDOUT, Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
	}
	
	public static Color getColor(StepStateKind kind)
	{
		if (colorMap_ == null) initColorMap();
		return colorMap_.get(kind);
	}
}
