/*
 * Empty BaseFragment subclass, adding no views or behaviour.
 */
package com.telriza.wydh.Fragment;

public class StaticFragment extends BaseFragment {
}
