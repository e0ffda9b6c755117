// Stand-in for the Rong IM 2.x kit's ConversationFragment (remote IM service with native code, not
// served): one conversation opened from the activity's rong:// data, with its message list and the
// input bar whose extension panel has the app's id rc_extension. Opening it records the
// conversation with the RongIMClient stand-in.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView messages = new ListView(inflater.getContext());
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputBar.addView(new EditText(inflater.getContext()),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View extension = new LinearLayout(inflater.getContext());
        int extensionId = inflater.getContext().getResources().getIdentifier("rc_extension", "id",
                inflater.getContext().getPackageName());
        if (extensionId != 0) {
            extension.setId(extensionId);
        }
        inputBar.addView(extension);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            initFragment(uri);
        }
    }

    protected void initFragment(Uri uri) {
        targetId = uri.getQueryParameter("targetId");
        String type = uri.getLastPathSegment();
        if (type != null && targetId != null) {
            conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            RongIMClient.getInstance().updateConversation(
                    Conversation.obtain(conversationType, targetId, uri.getQueryParameter("title")));
        }
    }

    public String getTargetId() {
        return targetId;
    }
}
