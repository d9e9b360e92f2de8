/*
 * Deprecated environment choice passed to FaceService.setEnvironment to pick a base address.
 */
package facial.auth;

@Deprecated
public enum AuthEnvironment {
    DEVELOPMENT,
    HOMOLOGATION,
    PRODUCTION
}
