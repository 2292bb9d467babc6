/*
 * Runs plain Robolectric checks on public objects without any screen: the module permission
 * descriptors, the labels of AI features and providers, and the notification and service helpers
 * of NativeBridgePlatformApis.
 */
package com.brimevo

import android.app.NotificationManager
import android.content.Intent
import com.brimevo.core.extension.*
import com.brimevo.core.floatingwindow.FloatingWindowService
import com.brimevo.core.webview.NativeBridgePlatformApis
import com.brimevo.data.model.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    @Test fun moduleDescriptorsGroupEveryPermissionOnce() {
        val groups = ModulePermissionGroups.groups
        assertEquals("Basic", groups[0].label)
        // Enum entries come in ordinal order, so sorting the flattened groups and comparing them
        // to entries shows that every permission is in exactly one group. A duplicate or a missing
        // permission would change the list.
        assertEquals(ModulePermission.entries, groups.flatMap { it.permissions }.sorted())
        assertEquals("Document ready", ModuleRunTime.DOCUMENT_END.displayName)
    }

    @Test fun aiLabelsComeFromStringsAndProvidersFromTheirOwnText() {
        assertEquals("HTML Coding (Image)", AiFeature.AGENT_IMAGE.localizedDisplayName)
        // A provider built with its own pricing text returns that text as it is.
        assertEquals("Free", AiProvider("Local", "Free", "On the device").localizedPricing)
    }

    @Test fun platformHelpersMakeChannelsAndStartTheFloatingWindow() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // The channel must be registered with the manager before getMediaSessionChannel can find
        // it.
        manager.createNotificationChannel(NativeBridgePlatformApis.createMediaSessionChannel())
        assertEquals(NotificationManager.IMPORTANCE_LOW, NativeBridgePlatformApis.getMediaSessionChannel(manager)!!.importance)
        // setupService creates the service and runs its onCreate, giving the builder a live
        // context.
        val service = Robolectric.setupService(FloatingWindowService::class.java)
        assertEquals("floating_window_channel", NativeBridgePlatformApis.createFloatingWindowBuilder(service).build().channelId)
        NativeBridgePlatformApis.startForegroundService(context, Intent(context, FloatingWindowService::class.java))
        // Robolectric records started services without running them, so the test checks the
        // recorded intent's component.
        assertEquals(FloatingWindowService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }
}
