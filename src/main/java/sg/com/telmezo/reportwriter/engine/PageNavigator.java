package sg.com.telmezo.reportwriter.engine;

/**
 * Marker for the engine's page parts: sections, element renderers, text blocks and paginators.
 * The parts share no method through it.
 */
public interface PageNavigator {
}
