package tracking;

/**
 * Telas nativas acompanhadas pelo {@link Tracker}; o nome da rota é o nome da constante.
 */
public enum TrackingScreen {
    ABOUT,
    SETTINGS,
    RECOMMEND,
    AUTOMATIC_DEBIT_READER,
    BB_INTERNATIONAL_LOGIN,
    MESSENGER_BB,
    PORTAL_BB
}
