package eu.velromex.library.utils.hmswrappers.core

/**
 * The mobile services a device can offer: Google Play services or Huawei Mobile Services.
 */
enum class MobileService {
    GMS,
    HMS
}
