/*
 * Shows the fixed privacy_policy_fragment layout, with no code beyond inflating it.
 */
package app.grammar.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

/** Shows the privacy policy that ships with the app. */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.privacy_policy_fragment, container, false);
    }
}
