// A stand-in for the com.demo.emoji library (not that library): the emoji panel, a grid of the
// emoji with a delete cell at the end. A tap is delivered to the host's OnEmojiClickListener.
package com.demo.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FaceFragment extends Fragment {
    private OnEmojiClickListener listener;

    /**
     * A panel that reports to the fragment or activity it is attached to.
     */
    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    /**
     * A panel that reports to listener.
     */
    public static FaceFragment Instance(OnEmojiClickListener listener) {
        FaceFragment fragment = new FaceFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            if (getParentFragment() instanceof OnEmojiClickListener) {
                listener = (OnEmojiClickListener) getParentFragment();
            } else if (context instanceof OnEmojiClickListener) {
                listener = (OnEmojiClickListener) context;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        final int cellSize = (int) (44 * density);
        final int imageSize = (int) (28 * density);
        final List<Emoji> emojis = EmojiUtil.getEmojiList();

        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        int padding = (int) (8 * density);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return position < emojis.size() ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position == emojis.size()) {
                    TextView delete = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                    delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    delete.setGravity(Gravity.CENTER);
                    delete.setTextColor(Color.GRAY);
                    delete.setText("删除");
                    return delete;
                }
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                image.setScaleType(ImageView.ScaleType.CENTER);
                Emoji emoji = emojis.get(position);
                image.setImageDrawable(EmojiUtil.getDrawable(parent.getContext(), emoji, imageSize));
                image.setContentDescription(emoji.getContent());
                return image;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position == emojis.size()) {
                    listener.onEmojiDelete();
                } else {
                    listener.onEmojiClick(emojis.get(position));
                }
            }
        });
        return gridView;
    }

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }
}
