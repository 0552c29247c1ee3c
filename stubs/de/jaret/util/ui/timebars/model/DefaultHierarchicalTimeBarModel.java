/* Stand-in for the jaret timebars library (not served by any registry): a tree of rows with hooks. */
package de.jaret.util.ui.timebars.model;

import de.jaret.util.ui.timebars.TimeBarMarker;

import java.util.ArrayList;
import java.util.List;

public class DefaultHierarchicalTimeBarModel implements HierarchicalTimeBarModel {
	private final TimeBarNode _root;

	public DefaultHierarchicalTimeBarModel(TimeBarNode root) {
		_root = root;
	}

	public TimeBarNode getRootNode() {
		return _root;
	}

	/** Hook for subclasses whose intervals depend on the zoom; does nothing. */
	public void updatePixelPerSecond(double pixelPerSecond) {
	}

	public List<TimeBarMarker> getTimeBarMarkers() {
		return new ArrayList<>();
	}
}
