/*
 * Part of the stand-in pool API server (stubs/server).
 */
package poolstub;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(PoolStubServer srv) {
    }
}
