// Stand-in for EaseUI (com.hyphenate.easeui, the chat screens; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * The chat screen with one user. Its arguments: chatType, userId (the other user),
 * toChatTitle and Avatar. It shows the title, the conversation's text messages (or that there are
 * none), and an input line whose send button sends its text to the other user.
 */
public class EaseChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String userId = args.getString("userId", "");
        String title = args.getString("toChatTitle", "");

        // This stub builds a plain title line, a column of message rows and an input line in code,
        // while the EaseUI fragment inflates its own chat layout with a title bar, a message list
        // and an input menu.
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

        LinearLayout messages = new LinearLayout(requireContext());
        messages.setOrientation(LinearLayout.VERTICAL);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showMessages(messages, userId, pad);

        LinearLayout inputLine = new LinearLayout(requireContext());
        EditText input = new EditText(requireContext());
        inputLine.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(requireContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
            input.setText("");
            showMessages(messages, userId, pad);
        });
        inputLine.addView(send);
        root.addView(inputLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void showMessages(LinearLayout list, String userId, int pad) {
        list.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(userId);
        if (conversation == null || conversation.getLastMessage() == null) {
            TextView empty = new TextView(requireContext());
            empty.setText("暂无消息");
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad, pad, pad);
            list.addView(empty);
            return;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            TextView row = new TextView(requireContext());
            row.setText(((EMTextMessageBody) message.getBody()).getMessage());
            row.setTextColor(0xFF151515);
            row.setBackgroundColor(0xFFB3E5FC);
            row.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.topMargin = pad / 2;
            list.addView(row, params);
        }
    }
}
