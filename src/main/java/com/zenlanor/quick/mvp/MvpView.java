package com.zenlanor.quick.mvp;

/**
 * Base Interface for a View in a model view presenter (MVP) context.
 *
 * <p>
 * Android implementations of MvpView should implement one of these:
 *
 * <ul>
 *
 *   <li>MvpLceView if the View displays loading, content and error (LCE) like
 *   in a pull-to-refresh context</li>
 *
 *   <li>{@link MvpView} if the View displays other kinds of data that we can not
 *   display as LCE</li>
 *
 * </ul>
 */
public interface MvpView {

}
