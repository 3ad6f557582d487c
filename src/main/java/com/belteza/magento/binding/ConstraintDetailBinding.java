/*
 * Binds the views of a detail screen built on a ConstraintLayout: text views, Group and Guideline
 * helpers, plain spacer and divider views, and a nested ConstraintLayout. inflate loads
 * LayoutIds.constraintDetail and hands the root to bind, which resolves thirty-two children by ID
 * one after another and takes the root itself as layoutA. Any missing child stops the sequence at
 * once and is reported by resource name; only a complete match reaches the constructor. Several
 * fields are named apart from their IDs, so check the lookup in bind before relying on a field
 * name.
 */
package com.belteza.magento.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;

/**
 * View binding for a ConstraintLayout holding text views, groups, a guideline and a nested ConstraintLayout.
 * @see LayoutIds#constraintDetail
 * @IDS {@link ViewIds#divider} {@link ViewIds#icon} {@link ViewIds#detailTitle} {@link ViewIds#detailSubtitle}
 * {@link ViewIds#detailGroupA} {@link ViewIds#detailTextB} {@link ViewIds#detailGroupB}
 * {@link ViewIds#detailTextC} {@link ViewIds#spacer} {@link ViewIds#detailTextD}
 * {@link ViewIds#detailTextE} {@link ViewIds#guideline} {@link ViewIds#detailTextF}
 * {@link ViewIds#detailGroupC} {@link ViewIds#detailTextG} {@link ViewIds#detailLayoutB}
 * {@link ViewIds#detailTextH} {@link ViewIds#detailGroupD} {@link ViewIds#detailTextI}
 * {@link ViewIds#subtitle} {@link ViewIds#caption} {@link ViewIds#secondarySubtitle}
 * {@link ViewIds#detailTextM} {@link ViewIds#detailTextN} {@link ViewIds#detailTextO}
 * {@link ViewIds#detailGroupE} {@link ViewIds#detailTextP} {@link ViewIds#detailTextQ}
 * {@link ViewIds#detailTextR} {@link ViewIds#detailTextS} {@link ViewIds#detailGroupF}
 * {@link ViewIds#detailTextT}
 */
public final class ConstraintDetailBinding implements ViewBinding {
	/**
	 * Holds the same instance as layoutA, since bind casts rootView for both the root and that
	 * field.
	 */
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final View divider;

	@NonNull
	public final AppCompatImageView icon;

	/**
	 * Filled from ViewIds.detailTitle; subtitleA below comes from ViewIds.detailSubtitle.
	 */
	@NonNull
	public final MaterialTextView titleA;

	@NonNull
	public final MaterialTextView subtitleA;

	@NonNull
	public final Group groupA;

	@NonNull
	public final MaterialTextView textB;

	@NonNull
	public final Group groupB;

	@NonNull
	public final MaterialTextView textC;

	/**
	 * Typed only as View, so the lookup accepts whatever widget carries the spacer ID; the same
	 * holds for divider.
	 */
	@NonNull
	public final View spacer;

	@NonNull
	public final MaterialTextView textD;

	@NonNull
	public final MaterialTextView textE;

	/**
	 * Filled from ViewIds.guideline and typed as a Guideline, so a view of another type under that
	 * ID throws ClassCastException in bind.
	 */
	@NonNull
	public final Guideline guideline;

	@NonNull
	public final MaterialTextView textF;

	@NonNull
	public final Group groupC;

	@NonNull
	public final MaterialTextView textG;

	/**
	 * Is the root itself rather than a looked-up child, so it can never be the missing view.
	 */
	@NonNull
	public final ConstraintLayout layoutA;

	/**
	 * Comes from ViewIds.detailLayoutB, found among the root's descendants like the other
	 * children.
	 */
	@NonNull
	public final ConstraintLayout layoutB;

	@NonNull
	public final MaterialTextView textH;

	@NonNull
	public final Group groupD;

	@NonNull
	public final MaterialTextView textI;

	/**
	 * Filled from ViewIds.subtitle, an ID the card and summary bindings also look up in their own
	 * layouts.
	 */
	@NonNull
	public final MaterialTextView textJ;

	/**
	 * Filled from ViewIds.caption.
	 */
	@NonNull
	public final MaterialTextView textK;

	/**
	 * Filled from ViewIds.secondarySubtitle.
	 */
	@NonNull
	public final MaterialTextView textL;

	@NonNull
	public final MaterialTextView textM;

	@NonNull
	public final MaterialTextView textN;

	@NonNull
	public final MaterialTextView textO;

	@NonNull
	public final Group groupE;

	@NonNull
	public final MaterialTextView textP;

	@NonNull
	public final MaterialTextView textQ;

	@NonNull
	public final MaterialTextView textR;

	@NonNull
	public final MaterialTextView textS;

	@NonNull
	public final Group groupF;

	@NonNull
	public final MaterialTextView textT;

	/**
	 * Takes the root plus thirty-three views by position; many neighbouring parameters share the
	 * MaterialTextView type, so swapping two in the call from bind still compiles but puts the
	 * wrong view in a field.
	 */
	private ConstraintDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
			@NonNull AppCompatImageView icon, @NonNull MaterialTextView titleA,
			@NonNull MaterialTextView subtitleA, @NonNull Group groupA, @NonNull MaterialTextView textB,
			@NonNull Group groupB, @NonNull MaterialTextView textC, @NonNull View spacer,
			@NonNull MaterialTextView textD, @NonNull MaterialTextView textE,
			@NonNull Guideline guideline, @NonNull MaterialTextView textF, @NonNull Group groupC,
			@NonNull MaterialTextView textG, @NonNull ConstraintLayout layoutA,
			@NonNull ConstraintLayout layoutB, @NonNull MaterialTextView textH,
			@NonNull Group groupD, @NonNull MaterialTextView textI, @NonNull MaterialTextView textJ,
			@NonNull MaterialTextView textK, @NonNull MaterialTextView textL,
			@NonNull MaterialTextView textM, @NonNull MaterialTextView textN,
			@NonNull MaterialTextView textO, @NonNull Group groupE, @NonNull MaterialTextView textP,
			@NonNull MaterialTextView textQ, @NonNull MaterialTextView textR,
			@NonNull MaterialTextView textS, @NonNull Group groupF, @NonNull MaterialTextView textT) {
		this.root = rootView;
		this.divider = divider;
		this.icon = icon;
		this.titleA = titleA;
		this.subtitleA = subtitleA;
		this.groupA = groupA;
		this.textB = textB;
		this.groupB = groupB;
		this.textC = textC;
		this.spacer = spacer;
		this.textD = textD;
		this.textE = textE;
		this.guideline = guideline;
		this.textF = textF;
		this.groupC = groupC;
		this.textG = textG;
		this.layoutA = layoutA;
		this.layoutB = layoutB;
		this.textH = textH;
		this.groupD = groupD;
		this.textI = textI;
		this.textJ = textJ;
		this.textK = textK;
		this.textL = textL;
		this.textM = textM;
		this.textN = textN;
		this.textO = textO;
		this.groupE = groupE;
		this.textP = textP;
		this.textQ = textQ;
		this.textR = textR;
		this.textS = textS;
		this.groupF = groupF;
		this.textT = textT;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ConstraintDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The view is never attached by the inflater; with attachToParent true, parent must be
		// non-null for the addView below.
		final View root = inflater.inflate(LayoutIds.constraintDetail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ConstraintDetailBinding bind(@NonNull View rootView) {
		// Holds the ID of the lookup in progress, so after a break it names the first view that
		// was not found.
		int id;
		missingId: {
		    // Lookups run in a fixed order, and an earlier missing view is reported even when
		    // later ones are missing too.
		    id = ViewIds.divider;
		    final View divider = rootView.findViewById(id);
		    if (divider == null) {
		        break missingId;
		    }

		    id = ViewIds.icon;
		    // findViewById returns a generic type, so a view of a different class under this ID
		    // fails with ClassCastException at this assignment instead of taking the missing-view
		    // path.
		    final AppCompatImageView icon = rootView.findViewById(id);
		    if (icon == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTitle;
		    final MaterialTextView titleA = rootView.findViewById(id);
		    if (titleA == null) {
		        break missingId;
		    }

		    id = ViewIds.detailSubtitle;
		    final MaterialTextView subtitleA = rootView.findViewById(id);
		    if (subtitleA == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupA;
		    // Group is a ConstraintLayout helper, yet it is found by ID like any other child.
		    final Group groupA = rootView.findViewById(id);
		    if (groupA == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextB;
		    final MaterialTextView textB = rootView.findViewById(id);
		    if (textB == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupB;
		    final Group groupB = rootView.findViewById(id);
		    if (groupB == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextC;
		    final MaterialTextView textC = rootView.findViewById(id);
		    if (textC == null) {
		        break missingId;
		    }

		    id = ViewIds.spacer;
		    final View spacer = rootView.findViewById(id);
		    if (spacer == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextD;
		    final MaterialTextView textD = rootView.findViewById(id);
		    if (textD == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextE;
		    final MaterialTextView textE = rootView.findViewById(id);
		    if (textE == null) {
		        break missingId;
		    }

		    id = ViewIds.guideline;
		    final Guideline guideline = rootView.findViewById(id);
		    if (guideline == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextF;
		    final MaterialTextView textF = rootView.findViewById(id);
		    if (textF == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupC;
		    final Group groupC = rootView.findViewById(id);
		    if (groupC == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextG;
		    final MaterialTextView textG = rootView.findViewById(id);
		    if (textG == null) {
		        break missingId;
		    }

		    // The root cast sits after the first fifteen lookups, so a root that is not a
		    // ConstraintLayout fails here only once divider through textG have all been found.
		    final ConstraintLayout layoutA = (ConstraintLayout) rootView;
		    id = ViewIds.detailLayoutB;
		    final ConstraintLayout layoutB = rootView.findViewById(id);
		    if (layoutB == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextH;
		    final MaterialTextView textH = rootView.findViewById(id);
		    if (textH == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupD;
		    final Group groupD = rootView.findViewById(id);
		    if (groupD == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextI;
		    final MaterialTextView textI = rootView.findViewById(id);
		    if (textI == null) {
		        break missingId;
		    }

		    // textJ, textK and textL take the shared IDs subtitle, caption and secondarySubtitle,
		    // not detail-prefixed ones.
		    id = ViewIds.subtitle;
		    final MaterialTextView textJ = rootView.findViewById(id);
		    if (textJ == null) {
		        break missingId;
		    }

		    id = ViewIds.caption;
		    final MaterialTextView textK = rootView.findViewById(id);
		    if (textK == null) {
		        break missingId;
		    }

		    id = ViewIds.secondarySubtitle;
		    final MaterialTextView textL = rootView.findViewById(id);
		    if (textL == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextM;
		    final MaterialTextView textM = rootView.findViewById(id);
		    if (textM == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextN;
		    final MaterialTextView textN = rootView.findViewById(id);
		    if (textN == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextO;
		    final MaterialTextView textO = rootView.findViewById(id);
		    if (textO == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupE;
		    final Group groupE = rootView.findViewById(id);
		    if (groupE == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextP;
		    final MaterialTextView textP = rootView.findViewById(id);
		    if (textP == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextQ;
		    final MaterialTextView textQ = rootView.findViewById(id);
		    if (textQ == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextR;
		    final MaterialTextView textR = rootView.findViewById(id);
		    if (textR == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextS;
		    final MaterialTextView textS = rootView.findViewById(id);
		    if (textS == null) {
		        break missingId;
		    }

		    id = ViewIds.detailGroupF;
		    final Group groupF = rootView.findViewById(id);
		    if (groupF == null) {
		        break missingId;
		    }

		    id = ViewIds.detailTextT;
		    final MaterialTextView textT = rootView.findViewById(id);
		    if (textT == null) {
		        break missingId;
		    }

		    // rootView is cast again for the root slot, so the root and layoutA end up as the same
		    // object.
		    return new ConstraintDetailBinding((ConstraintLayout) rootView, divider, icon,
		            titleA, subtitleA, groupA, textB, groupB, textC, spacer, textD, textE,
		            guideline, textF, groupC, textG, layoutA, layoutB, textH, groupD, textI,
		            textJ, textK, textL, textM, textN, textO, groupE, textP, textQ, textR,
		            textS, groupF, textT);
		}
		// getResourceName turns the failing int ID into its full resource name for the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
