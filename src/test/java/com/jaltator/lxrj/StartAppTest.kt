/*
 * A single Robolectric test starts MainActivity with native graphics, prints every text in the
 * unmerged semantics tree, tries to draw the decor view into target/screenshot.png and finally
 * requires the 恋寻日记 text to be on screen.
 */
package com.jaltator.lxrj

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts MainActivity against the stand-in server and checks its first screen. It is also the
 * README's start command: it prints the texts on screen and saves target/screenshot.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun startShowsFirstScreen() {
        TestServer.start()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            compose.waitForIdle()
            // An always-true matcher over the unmerged tree returns every node, so texts that
            // would be merged into a parent node are listed separately too.
            val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            println("Screen texts: " + texts.joinToString(" | "))
            try {
                val png = File("target/screenshot.png")
                val root = controller.get().window.decorView
                // The bitmap takes the decor view's size; a zero width or height makes
                // createBitmap throw, and the catch below reports that.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: " + png.absolutePath)
            } catch (e: Throwable) {
                println("No screenshot: " + e)
            }
            compose.onNodeWithText("恋寻日记").assertExists()
        }
    }
}
