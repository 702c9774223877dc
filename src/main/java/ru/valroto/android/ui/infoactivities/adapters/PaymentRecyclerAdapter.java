package ru.valroto.android.ui.infoactivities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.payment.PaymentServiceApp;

/**
 * Group rows and service rows share one layout. Each bind must set background, padding and
 * visibility explicitly, because a holder may be recycled across both kinds.
 */
public class PaymentRecyclerAdapter extends RecyclerView.Adapter<PaymentRecyclerAdapter.ViewHolder> {

	private List<PaymentServiceApp> values;
	private Context context;

	// класс ViewHolder
	static class ViewHolder extends RecyclerView.ViewHolder {

		private View bg;
		private TextView tvHeader;
		private TextView tvSup;
		private TextView tvDebtMain;
		private TextView tvDebtFine;

		ViewHolder(View itemView) {

			super(itemView);
			//initializing views, находим элементы и связываем с аналогами в xml
			bg = itemView.findViewById(R.id.payment_item_layout);
			tvHeader = itemView.findViewById(R.id.payment_item_header);
			tvSup = itemView.findViewById(R.id.payment_item_supplier);
			tvDebtMain = itemView.findViewById(R.id.payment_item_debt);
			tvDebtFine = itemView.findViewById(R.id.payment_item_fine);
		}
	}

	// конструктор адаптера
	public PaymentRecyclerAdapter(List<PaymentServiceApp> services, Context context) {

		this.values = services;
		this.context = context;
	}

	// метод отвечает за новый элемент RecyclerView
	@Override
	public PaymentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Раздуваем макет элемента списка и возвращаем его ViewHolder
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_rv_item, parent, false);
		return new PaymentRecyclerAdapter.ViewHolder(view);
	}

	// метод задаёт содержимое элементов RecyclerView в определенной позиции
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		String service;
		String supplier;
		String debt;
		String fine;
		// The two header types are drawn as group headers. Every other type is drawn as a service
		// row.
		if (values.get(position).getViewType() == PaymentServiceApp.TYPE_CAN_PAY_HEADER
				|| values.get(position).getViewType() == PaymentServiceApp.TYPE_CANT_PAY_HEADER) { //если тип элемента - группа
			holder.bg.setBackgroundColor(context.getResources().getColor(R.color.color_light_gray));
			// setPadding takes raw pixels, so 8 and 16 are not scaled by screen density.
			holder.bg.setPadding(8, 8, 8, 8);
			service = values.get(position).getName();
			holder.tvHeader.setText(service);
			holder.tvSup.setVisibility(View.GONE);
			holder.tvDebtMain.setVisibility(View.GONE);
			holder.tvDebtFine.setVisibility(View.GONE);
		} else { // если тип элемента - не группа (сервис)
			service = values.get(position).getName();
			supplier = context.getString(R.string.payment_item_supplier) + " " + values.get(position).getSupName();
			debt = context.getString(R.string.payment_item_debt) + " " + values.get(position).getSum() + " " + context.getString(R.string.payment_rub);
			fine = context.getString(R.string.payment_item_fine) + " " + values.get(position).getSumFine() + " " + context.getString(R.string.payment_rub);
			holder.bg.setBackgroundColor(context.getResources().getColor(R.color.color_white));
			holder.bg.setPadding(16, 16, 16, 16);
			holder.tvHeader.setText(service);
			holder.tvSup.setText(supplier);
			holder.tvDebtMain.setText(debt);
			holder.tvDebtFine.setText(fine);
			// The extra fields are made visible again, since this holder may last have shown a
			// group header that hid them.
			holder.tvSup.setVisibility(View.VISIBLE);
			holder.tvDebtMain.setVisibility(View.VISIBLE);
			holder.tvDebtFine.setVisibility(View.VISIBLE);
		}
	}

	// Метод возвращает общее количество строк в списке
	@Override
	public int getItemCount() {

		return values.size();
	}
}
