/* Stand-in for the jaret timebars library (not served by any registry): base class of grid renderers. */
package de.jaret.util.ui.timebars.swt.renderer;

public abstract class AbstractGridRenderer implements GridRenderer {
}
