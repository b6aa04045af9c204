/*
 * Static factories that each create a new instance and apply one transition setting through the
 * inherited TransitionOptions builder methods. The self-referencing generic bound lets those
 * chained builder calls return a_2 rather than the base type.
 */
package com.bumptech.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

public final class a_2<TranscodeType> extends TransitionOptions<a_2<TranscodeType>, TranscodeType> {

  /**
   * @see TransitionOptions#transition(int)
   */
  @NonNull
  public static <TranscodeType> a_2<TranscodeType> l(int resourceId) {
    // The resource id is passed unchanged to the inherited builder, which returns this same typed
    // instance for chaining.
    return new a_2<TranscodeType>().transition(resourceId);
  }

  /**
   * @see TransitionOptions#transition(TransitionFactory)
   */
  @NonNull
  public static <TranscodeType> a_2<TranscodeType> m(
      @NonNull final TransitionFactory<? super TranscodeType> targetListener) {
    return new a_2<TranscodeType>().transition(targetListener);
  }

  /**
   * @see TransitionOptions#transition(ViewPropertyTransition.Animator)
   */
  @NonNull
  public static <TranscodeType> a_2<TranscodeType> n(
      @NonNull ViewPropertyTransition.Animator animationObject) {
    return new a_2<TranscodeType>().transition(animationObject);
  }

  /**
   * @see TransitionOptions#e()
   */
  @NonNull
  public static <TranscodeType> a_2<TranscodeType> o() {
    return new a_2<TranscodeType>().e();
  }
}
