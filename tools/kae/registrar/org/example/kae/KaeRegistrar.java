package org.example.kae;

import java.util.Set;

import com.intellij.mock.MockProject;
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.android.synthetic.AndroidExtensionsFeature;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Registers the view part (kotlinx.android.synthetic) of the Kotlin Android Extensions compiler
 * plugin as AndroidComponentRegistrar does, minus the "no longer supported" error that the plugin
 * reports unconditionally since Kotlin 1.8. Works with the K1 frontend only: Kotlin 1.9.x, or 2.x
 * with languageVersion 1.9. kotlinx.android.parcel (@Parcelize) is not registered.
 */
@SuppressWarnings("deprecation")
public final class KaeRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        Set<AndroidExtensionsFeature> features = configuration.get(AndroidConfigurationKeys.INSTANCE.getFEATURES());
        if (features != null && !features.contains(AndroidExtensionsFeature.VIEWS)) {
            return;
        }
        boolean experimental = "true".equals(configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL()));
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, experimental, project);
    }

    // Kotlin 1.9: ComponentRegistrar.supportsK2 (a Kotlin interface property, no Java default).
    public boolean getSupportsK2() {
        return false;
    }
}
