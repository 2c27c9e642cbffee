/* Part of the backend stand-in (see BackendServer). */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.List;

class Hiring extends Area {
    Row company(Row c, Req q) {
        Row r = c.pick();
        r.put("companyTeamNumber", String.valueOf(Row.list(c.get("workerIds")).size()));
        r.put("distance", Shopping.distance(q, c.d("lat"), c.d("lng")));
        return r;
    }
}
