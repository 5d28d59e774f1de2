// Stand-in for EaseUI (com.hyphenate.easeui, the chat screens; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * The chat screen with one user. Its arguments: chatType, userId (the other user),
 * toChatTitle and Avatar. It shows the title and the conversation's state; with no chat server
 * behind this stand-in, there are no messages to list.
 */
public class EaseChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String userId = args.getString("userId", "");
        String title = args.getString("toChatTitle", "");

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(requireContext());
        titleView.setText(title.isEmpty() ? userId : title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF151515);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(userId);
        TextView stateView = new TextView(requireContext());
        stateView.setText(conversation == null || conversation.getLastMessage() == null ? "暂无消息" : "");
        stateView.setTextColor(0xFF999999);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(pad, pad, pad, pad);
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
