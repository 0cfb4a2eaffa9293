package com.cynera.freedoom.engine

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text

/** Stand-in for the native engine, which is not rebuilt: it shows the command line Play gives it. */
class EngineActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val line = intent.getStringExtra(EXTRA_ARGS).orEmpty()
        setContent { Text(line) }
    }

    companion object {
        const val EXTRA_ARGS = "args"
    }
}
