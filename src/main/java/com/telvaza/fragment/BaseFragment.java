/*
 * Support-library Fragment subclass with no members, which both address screens extend.
 */
package com.telvaza.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
