package ir.bradeza.chaargoosh.event;

/**
 * Event that announces Artist's tab has changed and parent {@link android.support.v4.app.Fragment}
 * should scroll its children recyclerView back to the top.
 */
public class ArtistTabSelectionChangedEvent {}
