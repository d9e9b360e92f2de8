// Part of the server stand-in (see LocalServer): the list of every part's routes.
package localserver;

final class Routes {

    private Routes() {
    }

    static void registerAll(LocalServer server) {
        LoginRoutes.register(server);
        ToplevelRoutes.register(server);
        ActionsRoutes.register(server);
        MoneyRoutes.register(server);
        ScreensRoutes.register(server);
        NotifRoutes.register(server);
        RnRoutes.register(server);
        CameraRoutes.register(server);
        IntlRoutes.register(server);
        TabletRoutes.register(server);
        FacebankRoutes.register(server);
        OpenAccountRoutes.register(server);
        SmsRoutes.register(server);
    }
}
