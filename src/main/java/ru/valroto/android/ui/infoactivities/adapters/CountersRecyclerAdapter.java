package ru.valroto.android.ui.infoactivities.adapters;

import android.animation.Animator;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import ru.valroto.android.R;
import ru.valroto.android.data.counters.RespCounter;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.util.TextInputLayoutFieldChanger;

/**
 * Shows one editable row per counter. Edits are written back into the shared RespCounter objects
 * in values and then reported through callback.
 */
public class CountersRecyclerAdapter extends RecyclerView.Adapter<CountersRecyclerAdapter.ViewHolder> {

	private List<RespCounter> values;
	private Animator currentAnimator;
	private CountersRecAdapterCallback callback;
	private BaseActivityNew context;

	// Класс элемента RecyclerView адаптера
	static class ViewHolder extends RecyclerView.ViewHolder {

		private View bg;
		private TextView tvHeader;
		private TextView tvServices;
		private TextInputLayout tilInput;
		private AppCompatEditText etInput;
		private TextWatcher textChangeListener;

		private String diffsHint;
		private int colorDefault = 0;
		private int colorChanged = 0;
		private int colorIncorrect = 0;

		private int tilColorDef = 0;
		private int tilColorCh = 0;
		private int tilColorInc = 0;

		// Конструктор
		ViewHolder(View itemView) {

			super(itemView);
			// initializing views, находим элементы и связываем с аналогами в xml
			bg = itemView.findViewById(R.id.counter_rv_bg);
			tvHeader = itemView.findViewById(R.id.counter_rv_header);
			tvServices = itemView.findViewById(R.id.counter_rv_services);
			tilInput = itemView.findViewById(R.id.counter_rv_input_layout);
			etInput = itemView.findViewById(R.id.counter_rv_input);
		}

		// метод указывает цвет элемента (с учетом смены показаний)
		void notifyBgColor(boolean isChanged, boolean isIncorrect) {

			// Incorrect is checked first, so it wins over changed. The changed and default states
			// share tilColorCh as the hint color and differ only in background.
			if (isIncorrect) {
				bg.setBackgroundColor(colorIncorrect);
				etInput.setError("Показания должны быть больше начальных и меньше максимально допустимых");
				TextInputLayoutFieldChanger.changeTilHintColors(tilInput, etInput, tilColorDef, tilColorInc);
			} else if (isChanged) {
				bg.setBackgroundColor(colorChanged);
				etInput.setError(null);
				TextInputLayoutFieldChanger.changeTilHintColors(tilInput, etInput, tilColorDef, tilColorCh);
			} else {
				bg.setBackgroundColor(colorDefault);
				etInput.setError(null);
				TextInputLayoutFieldChanger.changeTilHintColors(tilInput, etInput, tilColorDef, tilColorCh);
			}
		}

		// метод указывает значение изменений показаний по счетчику
		void notifyDiffValue(String diffStr) {

			// Kept on the holder so the next onBindViewHolder reuses this hint instead of
			// rebuilding it from the list.
			diffsHint = diffStr;
			tilInput.setHint(diffStr);
		}
	}

	// Конструктор адаптера для создания массива данных
	public CountersRecyclerAdapter(List<RespCounter> values, BaseActivityNew context, CountersRecAdapterCallback callback) {

		this.values = values;
		this.context = context;
		this.callback = callback;
	}

	// Метод для создания экземпляра каждой строки в Activity
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Раздуваем макет элемента списка и возвращаем его ViewHolder
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.counters_rv_item, parent, false);
		return new ViewHolder(v);
	}

	// устанавливаем в элемент списка его данные по позиции
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		// устанавливаем значение элементов заголовка и подзаголовка для элемента списка в позиции
		// определяем нынешнюю позицию для удобочитаемости кода
		final int pos = holder.getAdapterPosition();
		// pos comes from getAdapterPosition rather than the position argument. Every field below
		// is read from this same list entry.
		holder.tvHeader.setText(values.get(pos).name);
		String services = context.getString(R.string.counter_services) + " " + values.get(pos).services;
		holder.tvServices.setText(services);

		// устанавливаем значение (подсказку) разницы показаний для введенного значения показания
		float valueDiff = values.get(pos).valueDiffNew;
		// "%8.2f" pads to width 8 with two decimals, e.g. 12.5 becomes "   12.50". Locale.ENGLISH
		// keeps the decimal point a dot on any device locale.
		String hint = context.getString(R.string.counter_value_hint) + " (" + context.getString(R.string.counter_value_diff) + " "
				+ String.format(Locale.ENGLISH,"%8.2f", valueDiff) + ") " + values.get(pos).valueMeasury;

		// устанавливаем значение по умолчанию для введенного показания по счетчику
		float valueLast = values.get(pos).valueLastNew;
		// The same format is written into the EditText. Float.parseFloat in the watcher reads it
		// back: it trims the padding spaces and needs the dot.
		String last = String.format(Locale.ENGLISH,"%8.2f", valueLast);

		// если значение разницы не установлено, устанавливаем значение, зашитое при создании элемента списка
		if (holder.diffsHint == null) {
			// Only the first bind sets the hint. After that the holder keeps whatever the watcher
			// last stored through notifyDiffValue.
			holder.diffsHint = hint;
		}

		// устаналиваем в TextInputLayout значение разницы (подсказку), а внутрь EditText положить значение последних показаний
		holder.tilInput.setHint(holder.diffsHint);
		holder.etInput.setText(last);

		// определяем цвета заднего фона в различных состояниях, сохраненные в ViewHolder
		if (holder.colorDefault == 0 || holder.colorChanged == 0 || holder.colorIncorrect == 0) {

			// Zero marks colors that are not loaded yet, so resources are read once per holder.
			holder.colorDefault = context.getResources().getColor(R.color.indigo30);
			holder.colorChanged = context.getResources().getColor(R.color.green50);
			holder.colorIncorrect = context.getResources().getColor(R.color.indigo30);
		}

		// определяем цвета текста разницы в различных состояниях, не зависит от установщика (кастомен)
		if (holder.tilColorDef == 0 || holder.tilColorCh == 0 || holder.tilColorInc == 0) {

			// Same zero check as above, applied to the hint colors.
			holder.tilColorDef = Color.DKGRAY;
			holder.tilColorCh = context.getResources().getColor(R.color.secondary);
			holder.tilColorInc = Color.RED;
		}

		// A reading is incorrect when it is below value1st or above valueCurrLimitMax. Both bounds
		// are exclusive, so equal values pass.
		holder.notifyBgColor(values.get(pos).isChanged, values.get(pos).valueLastNew < values.get(pos).value1st ||
				values.get(pos).valueLastNew > values.get(pos).valueCurrLimitMax);

		// определяем функцию обработки изменения текста
		if (holder.textChangeListener == null) {
			// Created once per holder. It reads the position when the text changes, so it follows
			// whatever item the holder shows.
			holder.textChangeListener = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					// определяем нынешнюю позицию для удобочитаемости кода
					// реализуем слушателя для изменения показаний внутри текстового поля ввода
					// парсим введенное значение как float число
					float newLast;
					// An empty field counts as a reading of 0, and so does text that is no number
					// yet, such as a lone decimal point.
					if (s.toString().equals("")) {
						newLast = 0;
					} else {
						try {
							newLast = Float.parseFloat(s.toString());
						} catch (NumberFormatException e) {
							newLast = 0;
						}
					}

					// устанавливаем новые значения разницы и показания внутри адаптера и соответственно во внутреннем списке
					innerNotifyChange(holder.getAdapterPosition(), newLast);

					// уведомляем о смене цвета (фона) элемента списка если это требуется
					int pos = holder.getAdapterPosition();
					holder.notifyBgColor(values.get(pos).isChanged, values.get(pos).valueLastNew < values.get(pos).value1st ||
							values.get(pos).valueLastNew > values.get(pos).valueCurrLimitMax);

					// уведомляем об изменении значения разницы (подсказки) в TextInputLayout
					float valueDiff = values.get(pos).valueDiffNew;
					String hint = context.getString(R.string.counter_value_hint) + " (" + context.getString(R.string.counter_value_diff)
							+ " " + String.format(Locale.ENGLISH,"%8.2f", valueDiff) + ") " + values.get(pos).valueMeasury;
					holder.notifyDiffValue(hint);

					// уведомляем о том, что произошло внутреннее изменение счетчика в адаптере и нужно сохранить новые данные
					callback.updateCounter(holder.getAdapterPosition(), values.get(holder.getAdapterPosition()));
				}
			};
		}

		// устанавливаем слушатель текстового ввода в EditText внутри TextInputLayout, один раз на поле
		holder.etInput.removeTextChangedListener(holder.textChangeListener);
		holder.etInput.addTextChangedListener(holder.textChangeListener);
	}

	// метод для сохранения новых изменений значений внутреннего адаптера
	private void innerNotifyChange(int position, float newLastValue) {

		// The entry is compared with valueLastNow, but the difference is taken from value1st.
		// Example: value1st 100, valueLastNow 120. Entering 130 gives isChanged true and
		// valueDiffNew 30. Entering 120 gives isChanged false and restores valueDiffNow.
		RespCounter data = values.get(position);
		// если значение новое
		if (newLastValue != data.valueLastNow) {
			// поднимаем флаг смены
			data.isChanged = true;
			// новая разница значений нового и текущего
			data.valueDiffNew = newLastValue - data.value1st;
			// запоминаем введенное новое значение
			data.valueLastNew = newLastValue;
		} else {
			// снимаем флаг смены
			data.isChanged = false;
			// устанавливаем предыдущую разницу как новую
			data.valueDiffNew = data.valueDiffNow;
			// запоминаем введенное значение
			data.valueLastNew = newLastValue;
		}
	}

	// Метод возвращает общее количество строк в списке
	@Override
	public int getItemCount() {

		return values.size();
	}
}
