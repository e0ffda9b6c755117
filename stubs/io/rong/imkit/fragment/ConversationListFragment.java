// Stand-in for the Rong IM 2.x kit's ConversationListFragment (remote IM service with native code,
// not served): lists the connected user's conversations from the RongIMClient stand-in, each under
// the name the kit knows for its target (RongIM's user info); tapping one opens it the way the kit
// does, with a VIEW intent on rong://<package>/conversation/<type> titled with that name.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView listView;
    private final List<Conversation> shown = new ArrayList<Conversation>();

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE); // the kit's list is drawn on its own background
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                Uri target = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(c.getConversationType().getName())
                        .appendQueryParameter("targetId", c.getTargetId())
                        .appendQueryParameter("title", titleOf(c)).build();
                Intent intent = new Intent(Intent.ACTION_VIEW, target);
                intent.setPackage(getActivity().getPackageName());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.clear();
        List<Conversation> list = RongIMClient.getInstance().getConversationList();
        List<String> titles = new ArrayList<String>();
        if (list != null) {
            for (Conversation c : list) {
                if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                    shown.add(c);
                    titles.add(titleOf(c));
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    private String titleOf(Conversation c) {
        UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
        if (info != null && info.getName() != null) {
            return info.getName();
        }
        return c.getConversationTitle() != null ? c.getConversationTitle() : c.getTargetId();
    }
}
