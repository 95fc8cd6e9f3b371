/*
 * Stand-in for the app's backend (the ThinkPHP-style "/car/api.php/<Controller>/<action>" server):
 * one path's handler. Not the real server.
 */
package stub.server;

/**
 * Answers one path. Runs with the {@link State} locked, so a handler reads and changes the state freely.
 */
public interface Route {
    Reply handle(Request request, State state) throws Exception;
}
