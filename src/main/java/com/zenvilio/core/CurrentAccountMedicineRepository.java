/*
 * Scopes medicine access to the signed-in account. Reads pass the session's current account id to
 * the shared medicine repository, while updates, removals and image changes are forwarded to it as
 * given.
 */
package com.zenvilio.core;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrentAccountMedicineRepository {

	private static final Logger LOG = LoggerFactory.getLogger("CurrentAccountMedicineRepository");
	private final UserSession userSession;
	private final MedicineRepository repository;

	@Inject
	public CurrentAccountMedicineRepository(UserSession userSession, MedicineRepository repository) {
		this.userSession = userSession;
		this.repository = repository;
	}

	public List<Medicine> findAll() throws SQLException {
		// The account id is read from the session on every call, so results follow any account
		// change.
		return repository.findAllOwnedBy(userSession.getAccountId());
	}

	public void updateAndNotify(Medicine medicine) throws SQLException {
		repository.updateAndNotify(medicine);
	}

	public void removeMedicineAndNotify(Medicine medicine) throws SQLException, IOException {
		repository.removeAndNotify(medicine);
	}

	public void removeMedicineAndNotifySync(Medicine medicine) throws SQLException, IOException {
		repository.removeAndNotifySync(medicine);
	}

	public Medicine findById(UUID medicineId) throws SQLException {
		// Looks up the medicine by both its id and the current account id.
		return repository.findByIdAndAccountId(medicineId, userSession.getAccountId());
	}

	/**
	 * Builds a medicine named "Fake", dated now, for the current account, without storing it. If
	 * loading the account fails, the error is logged and null is returned.
	 */
	public Medicine newFakeMedicine() {
		Medicine fakeMedicine = null;
		try {
			fakeMedicine = new Medicine(userSession.getOrLoadCurrentAccount(), "Fake", new Date());
		} catch (SQLException e) {
			LOG.warn("Failed to create fake medicine {}", e);
		}
		return fakeMedicine;
	}

	public void updateMedicineImageAndNotify(Medicine medicine, File newImageFile) throws IOException, SQLException {
		repository.updateMedicineImageAndNotify(medicine, newImageFile);
	}

}
