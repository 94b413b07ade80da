package com.jalberix.wialon

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.root.RootController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's host here (README: the start command): starts the server stand-in with its sample
 * data, starts MainActivity under Robolectric as a launcher would, signs in with the sample
 * account as a user would, and saves what the screen then shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
class Start {

    @Test
    fun start() {
        val server = sampleServer()
        val activity = startApp()
        activity.signIn(server)
        waitUntil { activity.topController() is RootController }
        // the units tab shows the stand-in's units once they arrive
        waitUntil { (activity.findViewById<RecyclerView>(R.id.unitsList).adapter?.itemCount ?: 0) > 0 }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
        server.stop()
    }
}
