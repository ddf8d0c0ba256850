/*
 * Builds a centered Dialog whose layout and view ids all come from an Adapter, so setAdapter must
 * be called before any setter, showField or show. Two button groups share the layout: show()
 * displays the first group with a single OK button, while confirm() displays the second with
 * confirm and cancel buttons. Both report presses to the Delegate. showField reveals a text input
 * and keeps the confirm button disabled until the trimmed text is non-empty, and getText reads
 * that trimmed text.
 */
package cn.seldevan.app.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class AlertView extends Dialog {

    /**
     * Supplies the content layout and every view id. Each method that touches a view dereferences
     * it, so it must be set first.
     */
    private Adapter _adapter;
    private Delegate _delegate;
    /**
     * Null until the first showField call; its nullness also tells showField whether the listeners
     * still need attaching.
     */
    private EditText _textField;

    public AlertView(Context context, int theme) {
        super(context, theme);
        _init();
    }

    private void _init() {
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setAdapter(Adapter adapter) {
        _adapter = adapter;
        // Inflating here creates the views that all later findViewById lookups depend on.
        setContentView(_adapter.getContainerId());
    }

    public void setTitle(String title) {
        // A null title is shown as an empty string rather than passed to setText.
        if (title == null) {
            title = "";
        }
        android.widget.TextView titleLabel = (android.widget.TextView) findViewById(_adapter.getTitleId());
        titleLabel.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setDescription(String description) {
        if (description == null) {
            description = "";
        }
        android.widget.TextView descriptionLabel = (android.widget.TextView) findViewById(_adapter.getDescriptionId());
        descriptionLabel.setText(description);
    }

    public void setDescription(int resId) {
        setDescription(getContext().getString(resId));
    }

    public void setOkText(String title) {
        // Writes the same label to both the confirm and the OK button, so whichever group is
        // visible shows it.
        Button confirmBtn = (Button) findViewById(_adapter.getConfirmButtonId());
        confirmBtn.setText(title);
        Button okBtn = (Button) findViewById(_adapter.getOkButtonId());
        okBtn.setText(title);
    }

    public void setOkText(int resId) {
        setOkText(getContext().getString(resId));
    }

    public void setCancelText(String title) {
        // The cancel button belongs to the second group and is only visible after confirm().
        Button cancelBtn = (Button) findViewById(_adapter.getCancelButtonId());
        cancelBtn.setText(title);
    }

    public void setCancelText(int resId) {
        setCancelText(getContext().getString(resId));
    }

    @TargetApi(3)
    public void showField(String placeholder, int inputType) {
        if (placeholder == null) {
            placeholder = "";
        }
        // Computed before _textField is assigned, so the watcher and focus listener are attached
        // on the first call only; later calls just update the type and hint.
        boolean isFirstField = _textField == null;
        _textField = (EditText) findViewById(_adapter.getTextFieldId());
        _textField.setInputType(inputType);
        _textField.setHint(placeholder);
        _textField.setVisibility(View.VISIBLE);
        final Button confirmBtn = (Button) findViewById(_adapter.getConfirmButtonId());
        _adapter.onHighlight(confirmBtn, false);
        // Confirm starts disabled and unhighlighted; the text watcher below turns it on.
        confirmBtn.setEnabled(false);
        if (isFirstField) {
            _textField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Trimmed so whitespace-only input keeps confirm disabled: two spaces trim to
                    // length 0, while a space followed by one letter trims to length 1 and enables
                    // it.
                    String text = _textField.getText().toString().trim();
                    if (text.length() > 0) {
                        confirmBtn.setEnabled(true);
                        _adapter.onHighlight(confirmBtn, true);
                    } else {
                        confirmBtn.setEnabled(false);
                        _adapter.onHighlight(confirmBtn, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            _textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Asks the dialog window to keep the soft keyboard shown once the field
                        // gains focus.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
        }
        android.widget.TextView descriptionLabel = (android.widget.TextView) findViewById(_adapter.getDescriptionId());
        // Fixes the description label at 50 dp tall while the field is visible.
        ViewHelper.setViewHeight(descriptionLabel, ViewHelper.dpToPx(50));
    }

    public void showField(int placeholderId, int inputType) {
        showField(getContext().getString(placeholderId), inputType);
    }

    public void showField(String placeholder) {
        // Defaults to plain text input.
        showField(placeholder, InputType.TYPE_CLASS_TEXT);
    }

    public void showField(int placeholderId) {
        showField(getContext().getString(placeholderId));
    }

    public String getText() {
        // Precondition: showField has run, since _textField is null before that.
        return _textField.getText().toString().trim();
    }

    @Override
    public void hide() {
        // Cancels instead of merely hiding, which dismisses the dialog and triggers any cancel
        // listener.
        super.cancel();
    }

    /**
     * Receives button presses: onOk from the OK or confirm button, onCancel from the cancel
     * button.
     */
    public interface Delegate {
        void onOk(AlertView alertView);

        void onCancel(AlertView alertView);
    }

    public void setDelegate(Delegate delegate) {
        this._delegate = delegate;
    }

    @Override
    public void show() {
        android.widget.FrameLayout buttonGroup1 = (android.widget.FrameLayout) findViewById(_adapter.getButtonGroupId1());
        android.widget.FrameLayout buttonGroup2 = (android.widget.FrameLayout) findViewById(_adapter.getButtonGroupId2());
        // Single-button mode: group one is visible and group two is removed from the layout.
        buttonGroup1.setVisibility(View.VISIBLE);
        buttonGroup2.setVisibility(View.GONE);
        View okButton = findViewById(_adapter.getOkButtonId());
        // Each show() installs a fresh listener, replacing any previous one. The delegate is read
        // at click time, so it may be set after show().
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delegate != null) {
                    _delegate.onOk(AlertView.this);
                }
            }
        });
        super.show();
    }

    public void confirm() {
        android.widget.FrameLayout buttonGroup1 = (android.widget.FrameLayout) findViewById(_adapter.getButtonGroupId1());
        android.widget.FrameLayout buttonGroup2 = (android.widget.FrameLayout) findViewById(_adapter.getButtonGroupId2());
        // Two-button mode, the reverse of show(): group one is gone and group two is visible.
        buttonGroup1.setVisibility(View.GONE);
        buttonGroup2.setVisibility(View.VISIBLE);
        View confirmButton = findViewById(_adapter.getConfirmButtonId());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delegate != null) {
                    _delegate.onOk(AlertView.this);
                }
            }
        });
        View cancelButton = findViewById(_adapter.getCancelButtonId());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delegate != null) {
                    _delegate.onCancel(AlertView.this);
                }
            }
        });
        // Calls Dialog's show directly, bypassing this class's show() so its single-button setup
        // is not applied.
        super.show();
    }

    /**
     * Maps the dialog onto a concrete layout: getContainerId is the layout resource and the other
     * ids name views within it. onHighlight styles the confirm button whenever showField or its
     * watcher changes that button's enabled state.
     */
    public static abstract class Adapter {

        public abstract int getContainerId();

        public abstract int getButtonGroupId1();

        public abstract int getButtonGroupId2();

        public abstract int getTitleId();

        public abstract int getDescriptionId();

        public abstract int getTextFieldId();

        public abstract int getOkButtonId();

        public abstract int getCancelButtonId();

        public abstract int getConfirmButtonId();

        public abstract void onHighlight(Button button, boolean highlight);
    }
}
