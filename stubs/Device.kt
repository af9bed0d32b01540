// Stand-in for the device's screen, touch and keyboard: it boots the real app (LanvaliaApplication,
// MainActivity) under Robolectric against ApiStandIn, performs a user's actions through the screen
// (tap a text, type into a labelled field, open a link, go back, turn the device, pick a file, use
// the browser) and the run's own calls to the stand-in, and prints what the screen shows after each.
// AppDevice is the start command (see README); the tests drive the app through Device too.
package com.lanvalia.stubs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.platform.app.InstrumentationRegistry
import com.lanvalia.app.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Starts the API stand-in before the app and stops it after. */
class StandInRule(val api: ApiStandIn = ApiStandIn()) : ExternalResource() {
    override fun before() = api.start()
    override fun after() = api.shutdown()
}

class Device(private val compose: AppRule, val api: ApiStandIn) {
    /** Activities the app asked the system to start (browser, share sheet), oldest first. */
    val intents = mutableListOf<Intent>()
    private var code = ""
    private var checkoutId: Int? = null

    /** Runs one action line, e.g. `tap Log in`, `type Email=a@b.c`, `link lanvalia://…`. */
    fun perform(line: String) {
        val (verb, arg) = line.trim().split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
        when (verb) {
            "tap" -> tap(arg)
            "type" -> arg.split('=', limit = 2).let { type(it[0], it.getOrElse(1) { "" }.replace("\$code", code)) }
            "link" -> link(arg)
            "back" -> compose.activity.onBackPressedDispatcher.onBackPressed()
            "rotate" -> compose.activityRule.scenario.recreate()
            "start" -> ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(arg), compose.activity, MainActivity::class.java))
            "pick" -> pick(File(arg))
            "slide" -> slide(arg.toFloat())
            "browse" -> browse()
            "pay" -> link(api.completePayment(checkoutId ?: error("no checkout page open"), arg.ifBlank { "success" }))
            "approve" -> println("loan #${api.approveApplication(arg.toInt())} disbursed")
            "mail" -> code = api.mailbox(arg).lastOrNull().orEmpty().also { println("mailbox $arg: $it") }
            "expire" -> api.expireAccessTokens()
            "revoke" -> api.revokeRefreshTokens()
            "wait" -> waitFor(arg)
            else -> error("unknown action: $line")
        }
        settle()
    }

    fun tap(text: String) {
        val shows = hasText(text) or hasContentDescription(text)
        val node = find(shows and hasClickAction()) ?: find(hasText(text, substring = true) and hasClickAction())
            ?: find(shows) ?: error("nothing shows \"$text\"")
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    fun type(label: String, value: String) {
        val node = find(hasText(label) and hasSetTextAction()) ?: error("no field labelled \"$label\"")
        runCatching { node.performScrollTo() }
        node.performTextReplacement(value)
    }

    /** Delivers a link to the running activity as the system does for a singleTop activity. */
    fun link(uri: String) {
        val activity = compose.activity
        val launch = activity.intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        activity.intent = launch // ActivityScenario recognises its activity by the launch intent
    }

    /** Answers the open file picker with this file. */
    fun pick(file: File) {
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult ?: error("no file picker is open")
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    fun slide(value: Float) {
        val slider = find(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)) ?: error("no slider")
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    }

    /** Opens the last page the app sent to the browser; a redirect to an app link goes back to the app. */
    fun browse() {
        val url = intents.lastOrNull { it.data?.scheme?.startsWith("http") == true }?.data?.toString()
            ?: error("the app opened no page")
        checkoutId = Regex("/checkout/(\\d+)/").find(url)?.groupValues?.get(1)?.toInt() ?: checkoutId
        val location = api.open(url)
        println("browser: $url" + (location?.let { " -> $it" } ?: ""))
        if (location?.startsWith("lanvalia:") == true) link(location)
    }

    fun waitFor(text: String, timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (find(hasText(text, substring = true)) == null) {
            check(System.currentTimeMillis() < end) { "\"$text\" never showed; the screen shows:\n${screen()}" }
            step()
        }
    }

    /** Lets the app work until nothing is loading and the screen stays the same. */
    fun settle(timeoutMs: Long = 8_000) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = ""
        var same = 0
        while (System.currentTimeMillis() < end && same < 3) {
            step()
            val now = screen()
            val loading = compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate), true)
                .fetchSemanticsNodes().isNotEmpty()
            same = if (now == last && !loading) same + 1 else 0
            last = now
        }
    }

    /** The screen's texts, top to bottom: [button], Label: value for fields, (icon). */
    fun screen(): String =
        compose.onAllNodes(SemanticsMatcher("any node") { true }).fetchSemanticsNodes().mapNotNull(::line).joinToString("") { "$it\n" }

    fun savePng(file: File): Boolean = runCatching {
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.isSuccess

    private fun step() {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        while (true) intents += shadow.nextStartedActivity?.also { println("app started: ${describe(it)}") } ?: break
    }

    private fun describe(intent: Intent): String {
        val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        return if (inner != null) "chooser \"${intent.getStringExtra(Intent.EXTRA_TITLE)}\" for ${inner.type}:\n" +
            inner.getStringExtra(Intent.EXTRA_TEXT)
        else "${intent.action} ${intent.data}"
    }

    private fun find(matcher: SemanticsMatcher): SemanticsNodeInteraction? {
        if (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            // The item may sit further down a lazy list, not yet composed.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }
            }
        }
        return compose.onAllNodes(matcher).takeIf { it.fetchSemanticsNodes().isNotEmpty() }?.get(0)
    }

    private fun line(node: SemanticsNode): String? {
        val c = node.config
        if (node.positionInWindow.x + node.size.width <= 0f) return null // left of the screen: a closed drawer
        val texts = c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        return when {
            c.getOrNull(SemanticsProperties.EditableText) != null ->
                texts.joinToString(" ") + ": " + c[SemanticsProperties.EditableText].text
            texts.isEmpty() -> null
            c.getOrNull(SemanticsActions.OnClick) != null ->
                (if (c.getOrNull(SemanticsProperties.Selected) == true) "[* " else "[") + texts.joinToString(" · ") + "]" +
                    (if (c.getOrNull(SemanticsProperties.Disabled) != null) " (disabled)" else "")
            c.getOrNull(SemanticsProperties.Text) == null -> texts.joinToString(" ", "(", ")")
            else -> texts.joinToString(" ")
        }
    }
}

/**
 * The start command: `-Dactions=FILE` names a file with one action per line (see Device.perform);
 * prints the screen after the start and after each action, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDevice {
    private val standIn = StandInRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    @Test
    fun run() {
        val device = Device(compose, standIn.api)
        val actions = System.getProperty("actions")?.let { File(it).readLines() }.orEmpty().filter { it.isNotBlank() }
        device.settle()
        println("=== start\n" + device.screen())
        actions.forEach { action ->
            device.perform(action)
            println("=== $action\n" + device.screen())
        }
        val png = File("target/screen.png")
        println(if (device.savePng(png)) "screen saved to $png" else "no PNG: Robolectric could not draw the screen")
    }
}
