/*
 * Shows a two-choice language picker, preselected from the stored app language. On save it stores
 * the chosen language, leaves the screen and restarts the host activity. The radio group is read
 * only when save is pressed, so changing the choice without saving has no effect.
 */
package eu.velromex.client.main.menu.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findNavControllerSafely
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentLanguageBinding
import eu.velromex.client.utils.Language
import eu.velromex.client.utils.UiUtils

class LanguageFragment : BaseFragment() {

    private lateinit var binding: FragmentLanguageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only Romana selects the Romanian button; any other stored language falls back to
        // English.
        when (UiUtils.getAppLanguage(requireContext())) {
            Language.Romana -> binding.languages.check(R.id.romanian)
            else -> binding.languages.check(R.id.english)
        }

        binding.saveBtn.setOnClickListener {
            if (binding.languages.checkedRadioButtonId == R.id.romanian) {
                UiUtils.setAppLanguage(requireContext(), Language.Romana)
            } else {
                UiUtils.setAppLanguage(requireContext(), Language.English)
            }
            // Leaves this screen first, then recreate() rebuilds the host activity and its views;
            // a missing nav controller just skips the navigation.
            findNavControllerSafely()?.navigateUp()
            activity?.recreate()
        }
    }
}
