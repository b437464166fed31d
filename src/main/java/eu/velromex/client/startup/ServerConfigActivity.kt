/*
 * Lets the user view and edit the client's server settings, save them, and restart the app when
 * anything changed. onCreate gives each combo field a fixed list of suggestions, loads the stored
 * config from the application and fills the fields from it. onSwitchToMqtt shows either the TCP or
 * the MQTT port field. On save, the fields are read into a new config and compared with the one
 * captured at load time. Only a difference clears the stored account, writes the config and
 * restarts the process. Back presses are ignored, so the save button is the only way out.
 */
package eu.velromex.client.startup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.jakewharton.processphoenix.ProcessPhoenix
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.ClientApplication
import eu.velromex.client.ClientServerConfig
import eu.velromex.client.adapter.NoFilterArrayAdapter
import eu.velromex.client.databinding.ActivityServerConfigBinding
import eu.velromex.library.utils.BaseFullScreenActivity

class ServerConfigActivity : BaseFullScreenActivity() {

    private lateinit var binding: ActivityServerConfigBinding
    /**
     * The config as loaded in onCreate. On save it is compared with != against the newly built
     * config, so whether an edit counts as a change depends on ClientServerConfig's equality.
     */
    private lateinit var initialConfig: ClientServerConfig
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServerConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.serverAddressTextview.setAdapter(NoFilterArrayAdapter(this, android.R.layout.select_dialog_item, listOf("server-one.example", "server-two.example")))
        // Selecting a server fills in the payment and search URLs at the same position
        binding.serverAddressTextview.setOnItemClickListener { _, _, position, _ ->
            binding.paymentUrlTextview.setText((binding.paymentUrlTextview.adapter as NoFilterArrayAdapter).getItem(position))
            binding.searchUrlTextview.setText((binding.searchUrlTextview.adapter as NoFilterArrayAdapter).getItem(position))
        }
        // Opens the suggestion list on every touch. Returning false lets the touch still reach the
        // field's own handling, so typing and focus keep working.
        binding.serverAddressTextview.setOnTouchListener { _, _ ->
            binding.serverAddressTextview.showDropDown()
            binding.serverAddressTextview.performClick()
            false
        }

        binding.tcpMqttSwitch.setOnCheckedChangeListener { _, _ ->
            onSwitchToMqtt(binding.tcpMqttSwitch.isChecked)
        }

        // The adapter holds text, so the ports are converted to strings here and parsed back with
        // toIntOrNull on save.
        binding.tcpPortTextview.setAdapter(NoFilterArrayAdapter(this, android.R.layout.select_dialog_item, listOf(2230, 2221, 2222).map { it.toString() }))
        binding.tcpPortTextview.setOnTouchListener { _, _ ->
            binding.tcpPortTextview.showDropDown()
            binding.tcpPortTextview.performClick()
            false
        }

        binding.mqttPortTextview.setAdapter(NoFilterArrayAdapter(this, android.R.layout.select_dialog_item, listOf(11883).map { it.toString() }))
        binding.mqttPortTextview.setOnTouchListener { _, _ ->
            binding.mqttPortTextview.showDropDown()
            binding.mqttPortTextview.performClick()
            false
        }

        binding.paymentUrlTextview.setAdapter(NoFilterArrayAdapter(this, android.R.layout.select_dialog_item, listOf("https://api-one.example:44334", "https://api-two.example:44334")))
        binding.paymentUrlTextview.setOnTouchListener { _, _ ->
            binding.paymentUrlTextview.showDropDown()
            binding.paymentUrlTextview.performClick()
            false
        }

        binding.searchUrlTextview.setAdapter(NoFilterArrayAdapter(this, android.R.layout.select_dialog_item, listOf("https://api-one.example:44331", "https://api-two.example:44331")))
        binding.searchUrlTextview.setOnTouchListener { _, _ ->
            binding.searchUrlTextview.showDropDown()
            binding.searchUrlTextview.performClick()
            false
        }

        val serverConfig = (application as ClientApplication).readServerConfig()
        binding.serverAddressTextview.setText(serverConfig.serverAddress)
        binding.tcpMqttSwitch.isChecked = serverConfig.mqttMode
        // This call is needed because setting isChecked to the value the switch already has does
        // not fire the change listener. Without it, the port fields would keep their layout
        // visibility.
        onSwitchToMqtt(binding.tcpMqttSwitch.isChecked)
        binding.tcpPortTextview.setText(serverConfig.tcpPort.toString())
        binding.mqttPortTextview.setText(serverConfig.mqttPort.toString())
        binding.engineeringModeSwitch.isChecked = serverConfig.engineeringMode
        binding.paymentUrlTextview.setText(serverConfig.paymentUrl)
        binding.fileLoggingSwitch.isChecked = serverConfig.useFileLogging
        // Snapshot of the loaded object, taken before any edits. It is not rebuilt from the field
        // text.
        initialConfig = serverConfig
        binding.searchUrlTextview.setText(serverConfig.searchApiUrl)

        binding.saveServerToPreferences.setOnClickListener {
            // Both ports are parsed, including the hidden one, so empty or non-numeric text in
            // either field rejects the save.
            val tcpPort = binding.tcpPortTextview.text.toString().toIntOrNull()
            val mqttPort = binding.mqttPortTextview.text.toString().toIntOrNull()
            // A port typed as "22a0" parses to null, so only the toast appears and nothing is
            // written.
            if (tcpPort == null || mqttPort == null) {
                Toast.makeText(this, "Invalid port", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val newConfig = ClientServerConfig(
                binding.serverAddressTextview.text.toString(),
                binding.tcpMqttSwitch.isChecked,
                tcpPort,
                mqttPort,
                binding.engineeringModeSwitch.isChecked,
                binding.paymentUrlTextview.text.toString(),
                binding.fileLoggingSwitch.isChecked,
                binding.searchUrlTextview.text.toString()
            )
            val clientApplication = application as ClientApplication
            // If the user saves without editing anything, this block is skipped and the activity
            // only returns its result.
            if (initialConfig != newConfig) { // Only restart the app when a change has been made
                // The stored account is removed before the new config is written. commit writes
                // synchronously, so the removal is on disk before the restart.
                clientApplication.getSharedPreferences("gocabprefs", Context.MODE_PRIVATE).edit().remove("client_account").commit()
                clientApplication.writeServerConfig(newConfig)
                Toast.makeText(clientApplication, "Restarting app...", Toast.LENGTH_SHORT).show()
                ProcessPhoenix.triggerRebirth(clientApplication) // Restart app
            }
            // Copies the extras from the launching intent into the result and adds the clear-task
            // and new-task flags for the caller.
            val resultIntent = Intent()
            resultIntent.putExtras(intent)
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * Makes the status and navigation bars light and pads the root by their insets, so content
     * does not sit under the system bars.
     */
    override fun onApplyFullScreen() {
        super.onApplyFullScreen()

        setStatusBarAndNavigationColor(lightStatusBars = true, lightNavigationBars = true)
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    /**
     * Keeps exactly one port title and field visible and sets the switch label to match the
     * selected mode.
     */
    private fun onSwitchToMqtt(mqttChecked: Boolean) {
        binding.tcpMqttSwitch.text = if (mqttChecked) "MQTT" else "TCP"
        binding.tcpPortTitle.visibility = if (!mqttChecked) View.VISIBLE else View.GONE
        binding.tcpPortTextview.visibility = if (!mqttChecked) View.VISIBLE else View.GONE
        binding.mqttPortTitle.visibility = if (mqttChecked) View.VISIBLE else View.GONE
        binding.mqttPortTextview.visibility = if (!mqttChecked) View.GONE else View.VISIBLE
    }

    /**
     * The empty body turns back presses into no-ops.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}
}
