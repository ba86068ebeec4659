// Stand-in backend: one area's endpoints (AccountRoutes, OrderRoutes, ...), registered on the shared Routes.
package standin.backend;

/** Implementations live in package standin.backend, have a public no-argument constructor and are listed in Routes.AREAS. */
public interface RouteSet {
    void register(Routes routes);
}
