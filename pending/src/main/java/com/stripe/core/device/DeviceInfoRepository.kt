/*
 * Exposes PlatformDeviceInfo by forwarding every property to the wrapped instance and adds no
 * logic of its own. Each getter reads through to the delegate on every access, so nothing is
 * cached here, and values reflect whatever the delegate returns at that moment.
 */
package com.stripe.core.device

import com.stripe.proto.model.common.HardwareModel

class DeviceInfoRepository(
    private val platformDeviceInfo: PlatformDeviceInfo
) : PlatformDeviceInfo {

    override val bootloaderVersion: String
        get() = platformDeviceInfo.bootloaderVersion

    override val configVersion: String
        get() = platformDeviceInfo.configVersion

    override val emvKeyProfileId: String
        get() = platformDeviceInfo.emvKeyProfileId

    override val firmwareVersion: String
        get() = platformDeviceInfo.firmwareVersion

    override val hardwareModel: HardwareModel
        get() = platformDeviceInfo.hardwareModel

    override val hardwareVersion: String
        get() = platformDeviceInfo.hardwareVersion

    override val macKeyProfileId: String
        get() = platformDeviceInfo.macKeyProfileId

    override val mainlandDeviceType: String
        get() = platformDeviceInfo.mainlandDeviceType

    override val pinKeyProfileId: String
        get() = platformDeviceInfo.pinKeyProfileId

    override val pinKeysetId: String
        get() = platformDeviceInfo.pinKeysetId

    /**
     * Returns exactly what the delegate's getter returns, so whether the map is a copy or can
     * change depends entirely on the delegate.
     */
    override val rawReaderData: Map<String, String>
        get() = platformDeviceInfo.rawReaderData

    override val serialNumber: String
        get() = platformDeviceInfo.serialNumber

    override val softwareVersion: String
        get() = platformDeviceInfo.softwareVersion

    override val trackKeyProfileId: String
        get() = platformDeviceInfo.trackKeyProfileId
}
