/*
 * Part of the stand-in pool API server (stubs/server).
 */
package poolstub;

final class MineRoutes {
    private MineRoutes() {}

    static void register(PoolStubServer srv) {
    }
}
