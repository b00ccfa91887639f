/*
 * Supplies optional enter and exit animators for a view inside a ViewGroup, chosen by a
 * SidePattern; either method may return null, so callers must allow for having no Animator.
 */
package renrotec;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.modular.common.ui.renrotec.enums.SidePattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloatAnimatorFactory {

    public @Nullable
    Animator enterAnimator(@NotNull View view, @NotNull ViewGroup viewGroup, @NotNull SidePattern sidePattern);

    public @Nullable
    Animator exitAnimator(@NotNull View view, @NotNull ViewGroup viewGroup, @NotNull SidePattern sidePattern);
}
