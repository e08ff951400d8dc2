/*
 * Part of the stand-in pool API server (stubs/server).
 */
package poolstub;

final class PoolRoutes {
    private PoolRoutes() {}

    static void register(PoolStubServer srv) {
    }
}
