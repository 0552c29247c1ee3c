package laser.littlejil.analysis.trace.visualization;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the trace viewers plug-in.
 *
 */
public class LJTraceVisualizationPlugin extends AbstractUIPlugin {
	/**
	 * Image descriptor of a file at the plug-in's root, such as "icons/node.gif"; a leading / is allowed
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		String name = path.startsWith("/") ? path : "/" + path;
		return ImageDescriptor.createFromURL(LJTraceVisualizationPlugin.class.getResource(name));
	}
}
