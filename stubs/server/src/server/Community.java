/* Part of the backend stand-in (see BackendServer). */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.List;

class Community extends Area {
}
