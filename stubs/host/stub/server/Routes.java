/*
 * Stand-in for the app's backend: a group of paths (one area of the API). Not the real server.
 */
package stub.server;

/**
 * A group of paths. Every public class in package {@code stub.server} whose name ends in {@code Routes}
 * and that implements this interface (with a public no-argument constructor) is found and registered
 * by {@link StubServer} on its own, so each area adds its file without touching the others.
 *
 * <p>Rules for every area: the envelope is made by {@link Reply} ({@code info} never null); JSON keys
 * are the app's bean field names; state lives in {@link State} (an area keeps its own object through
 * {@link State#area}); never answer a payment as paid.
 */
public interface Routes {
    void register(StubServer server);
}
