/*
 * Builds the cards of a stacked card view from Wallet items, using the card stack library's
 * StackAdapter. onCreateView inflates one of three layouts by view type, and bindView hands the
 * wallet to the matching holder, which fills its own card. The wallet card takes its background
 * from the wallet's color code, shows the value, code, type and description, and renders the
 * unique code as a QR image. The other two card kinds tint themselves with a random entry of
 * TEST_DATAS and show the position number. The library drives expanding and collapsing through
 * onItemExpand and onAnimationStateChange.
 */
package com.fenvarix.wacclientlib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.core.content.ContextCompat;

import com.google.zxing.WriterException;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.pojos.Wallet;

import java.util.Random;

public class TestStackAdapter extends StackAdapter<Wallet> {

    /**
     * Color resource ids that getRandomColor picks from; the array's length of 26 bounds the
     * random index.
     */
    public static Integer[] TEST_DATAS = new Integer[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_11,
            R.color.color_12,
            R.color.color_13,
            R.color.color_14,
            R.color.color_15,
            R.color.color_16,
            R.color.color_17,
            R.color.color_18,
            R.color.color_19,
            R.color.color_20,
            R.color.color_21,
            R.color.color_22,
            R.color.color_23,
            R.color.color_24,
            R.color.color_25,
            R.color.color_26
    };

    public TestStackAdapter(Context context) {
        super(context);
    }

    /**
     * The three holder classes are unrelated siblings, so at most one of these checks matches any
     * given holder.
     */
    @Override
    public void bindView(Wallet data, int position, CardStackView.ViewHolder holder) {
        if (holder instanceof ColorItemLargeHeaderViewHolder) {
            ((ColorItemLargeHeaderViewHolder) holder).onBind(data, position);
        }
        if (holder instanceof ColorItemWithNoHeaderViewHolder) {
            ((ColorItemWithNoHeaderViewHolder) holder).onBind(data, position);
        }
        if (holder instanceof ColorItemViewHolder) {
            ((ColorItemViewHolder) holder).onBind(data, position);
        }
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // The view type is compared with layout resource ids, so the id returned by
        // getItemViewType also names the layout to inflate; any other value falls through to
        // list_card_item.
        if (viewType == R.layout.list_card_item_larger_header) {
            View view = getLayoutInflater().inflate(R.layout.list_card_item_larger_header, parent, false);
            return new ColorItemLargeHeaderViewHolder(view);
        }
        if (viewType == R.layout.list_card_item_with_no_header) {
            View view = getLayoutInflater().inflate(R.layout.list_card_item_with_no_header, parent, false);
            return new ColorItemWithNoHeaderViewHolder(view);
        }
        View view = getLayoutInflater().inflate(R.layout.list_card_item, parent, false);
        return new ColorItemViewHolder(view);
    }

    /**
     * Returns the same layout for every position, so every card is built from the list_card_item
     * layout and bound as a wallet card.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.list_card_item;
    }

    /**
     * A new Random draws an index in 0..25; for example, n = 3 returns R.color.color_4. The index
     * is logged before the lookup.
     */
    private static int getRandomColor() {
        int n = new Random().nextInt(TEST_DATAS.length);
        Utils.log(null, "n : " + n);
        return TEST_DATAS[n];
    }

    static class ColorItemLargeHeaderViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        TextView mTextTitle;
        View mContainerContent;

        public ColorItemLargeHeaderViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            mTextTitle = (TextView) view.findViewById(R.id.text_list_card_title);
        }

        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        /**
         * The content is shown as soon as a card starts animating toward selection, and is hidden
         * only once the collapse animation ends, so it stays visible while the card moves away.
         */
        @Override
        protected void onAnimationStateChange(int state, boolean willBeSelect) {
            super.onAnimationStateChange(state, willBeSelect);
            if (state == CardStackView.ANIMATION_STATE_START && willBeSelect)
                onItemExpand(true);
            if (state == CardStackView.ANIMATION_STATE_END && !willBeSelect)
                onItemExpand(false);
        }

        public void onBind(Wallet wallet, int pos) {
            // SRC_IN tints the existing background with the color while keeping the shape's
            // outline.
            mLayout.getBackground()
                    .setColorFilter(ContextCompat.getColor(getContext(), getRandomColor()), PorterDuff.Mode.SRC_IN);
            mTextTitle.setText(String.valueOf(pos));

            // The listener is on the inner text view, so only a tap on that view is forwarded to
            // the stack as a click on this card.
            itemView.findViewById(R.id.text_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the card's direct parent is the CardStackView; with any other parent
                    // this cast throws.
                    CardStackView stackView = (CardStackView) itemView.getParent();
                    stackView.performItemClick(ColorItemLargeHeaderViewHolder.this);
                }
            });
        }

    }

    static class ColorItemViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        TextView mTextTitle;
        View mContainerContent;
        /**
         * Text and image views for the wallet details, looked up once in the constructor and
         * filled on each bind.
         */
        private final TextView tvCode;
        private final TextView tvType;
        private final TextView tvDescription;
        private final ImageView ivQrCode;

        public ColorItemViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            mTextTitle = (TextView) view.findViewById(R.id.text_list_card_title);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            ivQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        }

        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        public void onBind(Wallet wallet, int pos) {
            ((GradientDrawable) mLayout.getBackground()).setColor(Color.parseColor("#" + wallet.getColorCode()));
            mTextTitle.setText("$ " + wallet.getWalletValue());
            // The value must parse as a number, or parseDouble throws; "0.00" equals 0 and hides
            // the title, while "12.5" shows "$ 12.5".
            if (Double.parseDouble(wallet.getWalletValue()) == 0) {
                mTextTitle.setVisibility(View.GONE);
            } else {
                mTextTitle.setVisibility(View.VISIBLE);
            }
            tvCode.setText("CODE #: " + wallet.getUniqueCode());
            tvType.setText(wallet.getWalletType());
            tvDescription.setText(wallet.getWalletDescription());

            // The QR image encodes the wallet's unique code, sized to the pixel size of the
            // _220sdp dimension truncated to an int.
            QRGEncoder qrgEncoder = new QRGEncoder(wallet.getUniqueCode(), null, "TEXT_TYPE", (int) getContext().getResources().getDimension(R.dimen._220sdp));
            try {
                Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                // Setting Bitmap to ImageView
                ivQrCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // When encoding fails, the image view is left unchanged.
                e.printStackTrace();
            }
        }
    }

    static class ColorItemWithNoHeaderViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        TextView mTextTitle;

        public ColorItemWithNoHeaderViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mTextTitle = (TextView) view.findViewById(R.id.text_list_card_title);
        }

        public void onBind(Wallet wallet, int pos) {
            mLayout.getBackground()
                    .setColorFilter(ContextCompat.getColor(getContext(), TestStackAdapter.getRandomColor()), PorterDuff.Mode.SRC_IN);
            mTextTitle.setText(String.valueOf(pos));
        }

        /**
         * Cards of this kind have no content section, so expanding them changes nothing.
         */
        @Override
        public void onItemExpand(boolean b) {

        }
    }
}
