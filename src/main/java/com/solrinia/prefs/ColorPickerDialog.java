/*
 * Builds and runs a dialog for choosing one color or a set of colors for a preference, or a named
 * preset instead. The constructor turns the starting value into either presetKey or a colors set,
 * and onCreate builds a spinner of modes and presets, a row of radio buttons with one per color
 * slot, a three-page flipper of hue, saturation and hex editors, and an OK button. The listener
 * classes in this package read and write the package-visible fields directly: selectedIndex picks
 * the slot the editors change, a non-null presetKey means a preset is chosen, and refresh()
 * rebuilds the buttons after either changes. Color edits arrive in onColorChanged, which stores
 * the color in the selected slot and syncs the other editors.
 */
package com.solrinia.prefs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public final class ColorPickerDialog extends Dialog implements ColorViewListener {
    private RadioGroup modeGroup;
    /**
     * Radio buttons in slot order; button i has id i + 1 and is tinted with colors.getColors()[i].
     */
    private ArrayList<RadioButton> buttons = new ArrayList<RadioButton>(3);
    /**
     * The unpressed-state drawable of each button, kept so its paint color can follow the slot's
     * color.
     */
    private HashMap<RadioButton, ShapeDrawable> buttonDrawables = new HashMap<RadioButton, ShapeDrawable>();
    private TextView label;
    ViewFlipper flipper;
    PrefCallback defaults;
    private LinkedHashMap<String, Integer> presets;
    /**
     * Number of slots in battery mode; the constructor accepts only 2 or 3.
     */
    private int batteryCount;
    /**
     * Zero means the title falls back to defaults.chooseColorTitle.
     */
    private int titleRes = 0;
    private RadioGroup.OnCheckedChangeListener modeListener = new ColorModeListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new StrikeThroughListener(this);
    private View.OnClickListener clickListener = new NoOpClickListener(this);
    ColorSet colors;
    /**
     * Key of the chosen preset, or null while colors holds the value being edited.
     */
    String presetKey;
    /**
     * Slot being edited; ColorModeListener sets it to the checked button id minus one.
     */
    int selectedIndex;
    ColorSaver callback;
    String key;
    HsvColorPickerView swatch;
    EditText hexField;
    
    public ColorPickerDialog(Context context, ColorSaver callback, String initialColor, int batteryCount, String key,
                             PrefCallback defaults, LinkedHashMap<String, Integer> presets, int titleRes) {
        super(context);
        
        this.callback = callback;
        this.key = key;
        // An initial value equal to a preset key selects that preset; colors still gets a ColorSet
        // built with Color.BLACK so switching to a mode entry later has colors to edit.
        if ( presets != null) {
            this.presets = presets;
            for (Iterator<String> it = presets.keySet().iterator(); it.hasNext();) {
                String p = it.next();
                if (p.equals(initialColor)) {
                    colors = new ColorSet(0, Color.BLACK);
                    presetKey = p;
                    break;
                }
            }
        }
        // Any value that is not a preset key, including every value when presets is null, is
        // parsed as colors.
        if (colors == null) {
            colors = ColorSet.parse(initialColor);
        }

        this.batteryCount = batteryCount;
        // This check comes after colors is set because setThreeBatteryColors needs it; with 2 the
        // battery buttons are empty and full, and 3 adds a middle one (see updateButtons).
        if (this.batteryCount == 2 || this.batteryCount == 3) {
            colors.setThreeBatteryColors(this.batteryCount == 3);
        } else {
            throw new IllegalArgumentException("Number of battery based colors must be 2 or 3.");
        }
        
        this.defaults = defaults;
        this.presets = presets;
        this.titleRes = titleRes;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts dp to pixels below, e.g. 48 dp at density 2.0 gives (int) 96.0 = 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        // The borderless button style and the divider calls exist only from API 11, so each use is
        // guarded by this flag.
        boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        ViewGroup.LayoutParams fillWrap = new ViewGroup.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        );
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setContentView(layout);

        // Mode
        modeGroup = new RadioGroup(context);
        modeGroup.setLayoutParams(fillWrap);
        modeGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Set before updateButtons so that its check(1) already updates selectedIndex.
        modeGroup.setOnCheckedChangeListener(modeListener);
        if (isHoneycombOrLater) {
            modeGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            // A transparent 1 dp divider acts only as spacing between the spinner, label and
            // buttons.
            ShapeDrawable divider = new ShapeDrawable();
            divider.setIntrinsicWidth((int) (1 * density));
            divider.getPaint().setColor(Color.TRANSPARENT);
            modeGroup.setDividerDrawable(divider);
        }
        
        Spinner spinner = createSpinner(context, density);
        modeGroup.addView(spinner);
        // The label stands in for the radio buttons when a preset is chosen; it must exist before
        // updateButtons, which shows or hides it.
        label = new TextView(getContext(), null, android.R.attr.textAppearance);
        // Width 0 with weight 1 lets the label or the buttons share the row's width left after the
        // spinner evenly.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, (int) (48 * density));
        layoutParams.weight = 1;
        label.setLayoutParams(layoutParams);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        modeGroup.addView(label);
        
        // Runs before swatch and hexField exist, which is why ColorModeListener checks them for
        // null.
        updateButtons(isHoneycombOrLater, density);

        layout.addView(modeGroup);

        // Flipper
        flipper = new ViewFlipper(context);
        LinearLayout.LayoutParams microLayout = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        );
        microLayout.weight = 1;
        flipper.setLayoutParams(microLayout);
        // Only the hue page's button installs these animations on the flipper.
        Animation slide_in_left = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        Animation slide_out_right = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);

        // Hue
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        );
        LinearLayout hueLayout = new LinearLayout(context);
        hueLayout.setOrientation(LinearLayout.HORIZONTAL);
        hueLayout.setLayoutParams(pageParams);
        swatch = new HsvColorPickerView(getContext());
        // The editors start on slot 0, matching the check(1) in updateButtons.
        swatch.setColor(colors.getColors()[0]);
        LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams
            (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int pad = (int) (4 * density);
        swatchParams.setMargins(pad, pad, pad, pad);
        swatchParams.weight = 1;
        swatch.setLayoutParams(swatchParams);
        // The dialog is the view's listener; onColorChanged skips updating whichever view it is
        // given as the source.
        swatch.listener = this;
        swatch.setFocusableInTouchMode(true);
        hueLayout.addView(swatch);
        Button hueButton;
        if (isHoneycombOrLater) {
            hueButton = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            hueButton = new Button(getContext());
        }
        LinearLayout.LayoutParams hueButtonParams = new LinearLayout.LayoutParams((int) (40 * density),
            LayoutParams.MATCH_PARENT);
        int buttonPad = (int) (8 * density);
        // No left margin, because the button follows the swatch's own 4 dp margin.
        hueButtonParams.setMargins(0, buttonPad, buttonPad, buttonPad);
        hueButtonParams.weight = 0f;
        hueButton.setLayoutParams(hueButtonParams);
        hueButton.setText(">");
        hueButton.setOnClickListener(new FlipNextListener(this, slide_in_left, slide_out_right));
        hueLayout.addView(hueButton);

        // Saturation
        LinearLayout satLayout = new LinearLayout(context);
        satLayout.setOrientation(LinearLayout.HORIZONTAL);
        satLayout.setLayoutParams(pageParams);
        SaturationView satSwatch = new SaturationView(context);
        LinearLayout.LayoutParams satSwatchParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        );
        satSwatchParams.setMargins(pad, pad, pad, pad);
        satSwatchParams.weight = 1;
        satSwatch.setLayoutParams(satSwatchParams);
        satSwatch.listener = this;
        satSwatch.setFocusableInTouchMode(true);
        satLayout.addView(satSwatch);
        Button satButton;
        if (isHoneycombOrLater) {
            satButton = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            satButton = new Button(getContext());
        }
        // Reuses the hue button's params object, so all three page buttons share width and
        // margins.
        satButton.setLayoutParams(hueButtonParams);
        satButton.setText(">");
        satButton.setOnClickListener(new FlipClickListener(this));
        satLayout.addView(satButton);
        
        // Hex
        LinearLayout hexLayout = new LinearLayout(context);
        hexLayout.setOrientation(LinearLayout.HORIZONTAL);
        hexLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hexLayout.setGravity(Gravity.CENTER);
        LinearLayout hexInnerLayout = new LinearLayout(context);
        hexInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        hexInnerLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hexInnerLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hexInnerLayoutParams.weight = 1;
        hexInnerLayout.setLayoutParams(hexInnerLayoutParams);
        LinearLayout.LayoutParams tagLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        TextView tag = new TextView(context);
        tag.setLayoutParams(tagLayout);
        tag.setText("#");
        hexInnerLayout.addView(tag);
        InputFilter[] filters = new InputFilter[] { new HexInputFilter(this) };
        hexField = new EditText(context);
        // Set without the '@' marker and before the text watcher is added, so this initial text is
        // not parsed back into a color.
        hexField.setText(toHex(colors.getColors()[0]));
        hexField.setHint("RRGGBB");
        hexField.setGravity(Gravity.CENTER_HORIZONTAL);
        hexField.setFilters(filters);
        hexField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        hexField.setOnFocusChangeListener(new HideKeyboardFocusListener(this));
        // HexTextWatcher parses six hex digits into the current slot's color through
        // onColorChanged and strips the '@' marker that the dialog adds.
        hexField.addTextChangedListener(new HexTextWatcher(this));
        hexField.setLayoutParams(tagLayout);
        hexInnerLayout.addView(hexField);
        hexLayout.addView(hexInnerLayout);
        Button hexButton;
        if (isHoneycombOrLater) {
            hexButton = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            hexButton = new Button(getContext());
        }
        hexButton.setLayoutParams(hueButtonParams);
        hexButton.setText(">");
        hexButton.setOnClickListener(new FlipNextClickListener(this));
        hexLayout.addView(hexButton);

        // Page order is hue, saturation, hex; showNext on the hex page wraps back to hue.
        flipper.addView(hueLayout, 0);
        flipper.addView(satLayout, 1);
        flipper.addView(hexLayout, 2);
        layout.addView(flipper);
        
        // Divider
        if (isHoneycombOrLater) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1 * density));
            params.weight = 0;
            View divider = new View(getContext());
            divider.setLayoutParams(params);
            divider.setBackgroundDrawable(context.getResources()
                .getDrawable(android.R.drawable.divider_horizontal_textfield));
            layout.addView(divider);
        }
        
        // OK
        Button okay;
        if (isHoneycombOrLater) {
            okay = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            okay = new Button(getContext());
        }
        okay.setText(android.R.string.ok);
        LinearLayout.LayoutParams okayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        okayParams.weight = 0;
        okay.setLayoutParams(okayParams);
        layout.addView(okay);
        okay.setOnClickListener(new SaveClickListener(this));
        
        // Set initial values.
        setTitle(titleRes != 0 ? titleRes : defaults.chooseColorTitle);
        int index = 0;
        // Spinner positions 3 and up list the presets in the LinkedHashMap's order, as
        // createSpinner adds them, so the search counts from 3: with keys a, b, c and presetKey b,
        // a is skipped, index becomes 4 and b matches.
        if (presetKey != null) {
            index = 3;
            boolean found = false;
            for (Iterator<Entry<String, Integer>> it = presets.entrySet().iterator(); it.hasNext();) {
                Entry<String, Integer> entry = it.next();
                if (entry.getKey().equals(presetKey)) {
                    found = true;
                    break;
                }
                index++;
            }
            // A key not in the map falls back to the first, single-color entry.
            if (!found) {
                index = 0;
            }
        } else if (colors.getMode() == 1) {
            index = 1;
        } else if (colors.getMode() == 2) {
            index = 2;
        }
        // SpinnerSelectionListener handles this selection and refreshes only if the mode or preset
        // differs from the current one.
        spinner.setSelection(index);
        // Also sets the flipper's visibility, which the first updateButtons call could not do
        // because the flipper did not exist yet.
        refresh();
    }

    private Spinner createSpinner(Context context, float density) {
        Spinner spinner = new Spinner(context);
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        layoutParams.weight = 0;
        spinner.setLayoutParams(layoutParams);
        ArrayList<String> spinnerItems = new ArrayList<String>();
        // Positions 0 to 2 are the fixed mode entries; SpinnerSelectionListener maps them to modes
        // 0 to 2.
        spinnerItems.add(context.getString(defaults.singleColors));
        spinnerItems.add(context.getString(defaults.batteryColors));
        spinnerItems.add(context.getString(defaults.pluggedColors));
        // Maps each spinner position to its preset key so the selection listener can resolve
        // positions 3 and up; stays empty without presets.
        HashMap<Integer, String> presetMap =
            this.presets != null ? new HashMap<Integer, String>(this.presets.size()) : new HashMap<Integer, String>();
        if (this.presets != null) {
            int index = 3;
            for (Iterator<Entry<String, Integer>> it = presets.entrySet().iterator(); it.hasNext();) {
                Entry<String, Integer> entry = it.next();
                // Preset values are string resource ids used as display names.
                spinnerItems.add(context.getString(entry.getValue()));
                presetMap.put(index++, entry.getKey());
            }
        }
        spinner.setAdapter(new ColorSpinnerAdapter(this, context, spinnerItems, context, density));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, presetMap));
        return spinner;
    }

    /**
     * Rebuilds the mode row for the current state: with a preset, every radio button is removed
     * and the label shows the preset's name; otherwise the button count follows the mode (1 for
     * mode 0, batteryCount for mode 1, 2 for mode 2), then buttons are added or removed at the
     * end, renumbered, labelled, tinted with the slot colors and the first one is checked.
     */
    private void updateButtons(boolean isHoneycombOrLater, float density) {
        if (presetKey != null) {
            // Each removal also drops the button's drawable entry, so buttonDrawables stays in
            // step with buttons.
            while (buttons.size() > 0) {
                RadioButton removedButton = buttons.get(buttons.size() - 1);
                modeGroup.removeView(removedButton);
                buttons.remove(removedButton);
                buttonDrawables.remove(removedButton);
            }
            label.setText(presets.get(presetKey));
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
            int count = 1;
            int mode = colors.getMode();
            if (mode == 1) {
                count = batteryCount;
            } else if (mode == 2) {
                count = 2;
            }
            while (buttons.size() < count) {
                RadioButton added;
                if (isHoneycombOrLater) {
                    added = new RadioButton(getContext(), null, android.R.attr.borderlessButtonStyle);
                } else {
                    added = new RadioButton(getContext(), null, android.R.attr.textAppearanceSmall);
                }
                added.setTextColor(Color.WHITE);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, (int) (48 * density));
                layoutParams.weight = 1;
                added.setLayoutParams(layoutParams);
                added.setGravity(Gravity.CENTER);
                added.setOnCheckedChangeListener(checkListener);
                // setOnClickListener makes a view clickable, so the setClickable call for the
                // first button further down must come after it.
                added.setOnClickListener(clickListener);
                added.setShadowLayer(1 * density, 0.5f * density, 0.5f * density, Color.DKGRAY);

                StateListDrawable background = new StateListDrawable();
                ShapeDrawable pressed = new ShapeDrawable(new RectShape());
                // The pressed color depends on the API level; the unpressed drawable starts plain
                // and gets the slot color in the tint loop below.
                pressed.getPaint().setColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0xffff9200 :
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 0x9c33b5e5 : 0x6e808080);
                background.addState(new int[] { android.R.attr.state_pressed }, pressed);
                ShapeDrawable normal = new ShapeDrawable(new RectShape());
                // Kept so onColorChanged and the tint loop can recolor this button's unpressed
                // background.
                buttonDrawables.put(added, normal);
                background.addState(new int[] {}, normal);
                added.setBackgroundDrawable(background);
                modeGroup.addView(added);
                buttons.add(added);
            }
            // Existing buttons are reused, so going from 3 slots to 2 removes only the last one.
            while (buttons.size() > count) {
                RadioButton removedButton = buttons.get(buttons.size() - 1);
                modeGroup.removeView(removedButton);
                buttons.remove(removedButton);
                buttonDrawables.remove(removedButton);
            }
            // Update.
            for (int i = 0; i < buttons.size(); i++) {
                // Ids start at 1 because ColorModeListener subtracts 1 to get selectedIndex; with
                // 3 buttons the ids are 1, 2 and 3.
                buttons.get(i).setId(i + 1);
            }
            switch (mode) {
                case 0:
                    buttons.get(0).setText(defaults.constantColorSelected);
                    break;
                case 1:
                    buttons.get(0).setText(defaults.batteryEmptySelected);
                    // With batteryCount 3 this labels button 1 as the middle one; with 2 the loop
                    // does not run and the buttons are empty and full.
                    for (int i = 1; i < batteryCount - 1; i++) {
                        buttons.get(i).setText(defaults.batteryMiddleSelected);
                    }
                    buttons.get(batteryCount - 1).setText(defaults.batteryFullSelected);
                    break;
                case 2:
                    buttons.get(0).setText(defaults.unpluggedSelected);
                    buttons.get(1).setText(defaults.pluggedSelected);
                    break;
            }

            // The first button is not clickable in single color mode.
            buttons.get(0).setClickable(mode != 0);
            // Relies on getColors() holding at least one entry per button.
            int[] c = colors.getColors();
            for (int i = 0; i < buttons.size(); i++) {
                buttonDrawables.get(buttons.get(i)).getPaint().setColor(c[i]);
            }

            // Checking id 1 makes the first slot the one being edited.
            modeGroup.check(1);
        }
    }

    /**
     * Called after presetKey or the color mode changes; rebuilds the buttons and shows the editors
     * only while colors, not a preset, are being edited.
     */
    final void refresh() {
        updateButtons(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB, getContext().getResources().getDisplayMetrics().density);
        if (presetKey == null) {
            flipper.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flipper's space, so the dialog keeps its height
            // when a preset is picked.
            flipper.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onColorChanged(int color, View v) {
        RadioButton button = buttons.get(selectedIndex);
        buttonDrawables.get(button).getPaint().setColor(color);
        button.invalidate();
        colors.getColors()[selectedIndex] = color;
        if (v != swatch) { 
            swatch.setColor(color);
        }
        if (v != hexField) {
            // Comparing first avoids rewriting the field when it already shows this color.
            String hex = hexField.getText().toString();
            String newHex = toHex(color);
            if (!hex.equals(newHex)) {
                // The '@' marker tells HexTextWatcher the text came from the dialog; it strips the
                // marker and does not parse the digits into another onColorChanged call.
                hexField.setText("@" + newHex);
            }
        }
    }

    /**
     * Drops the alpha byte and prints six uppercase hex digits with leading zeros, e.g. 0xFF00A0FF
     * gives 00A0FF; callers that write the hex field put '@' in front.
     */
    static String toHex(int c) {
        return String.format("%06X", 0xFFFFFF & c);
    }
}
